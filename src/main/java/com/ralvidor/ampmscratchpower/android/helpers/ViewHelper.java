/*
 * Null-tolerant shortcuts for view visibility, accessibility text and hiding the soft keyboard.
 */
package com.ralvidor.ampmscratchpower.android.helpers;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public final class ViewHelper {

	public static void makeVisible( View view, boolean visible ) {
		if ( view != null ) {
			// GONE frees the layout space, unlike makeInvisible, which uses INVISIBLE and keeps
			// the space.
			view.setVisibility( visible ? View.VISIBLE : View.GONE );
		}
	}

	public static void makeVisible( View view, List<?> items ) {
		// Visible only for a non-null, non-empty list.
		makeVisible( view, items != null && !items.isEmpty() );
	}


	public static void makeInvisible( View view, boolean invisible ) {
		if ( view != null ) {
			view.setVisibility( invisible ? View.INVISIBLE : View.VISIBLE );
		}
	}


	// returns true if view become visible
	public static boolean switchVisibility( View view ) {
		if ( view != null ) {
			// INVISIBLE counts as not visible here, so it toggles to VISIBLE.
			int visibility = view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
			view.setVisibility( visibility );
			return visibility == View.VISIBLE;
		}
		return false;
	}


	public static void setContentDescription( View view, String description ) {
		if ( view != null ) {
			// Null becomes an empty description.
			view.setContentDescription( description == null ? "" : description );
		}
	}


	public static void hideSoftKeyboard( Context context, View editText ) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService( Context.INPUT_METHOD_SERVICE );
		// The token of the focused window of the given view is required; 0 means no extra hide
		// flags.
		imm.hideSoftInputFromWindow( editText.getWindowToken(), 0 );
	}

}
