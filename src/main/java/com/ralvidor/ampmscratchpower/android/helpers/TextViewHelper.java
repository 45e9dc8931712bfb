/*
 * Sets TextView text as HTML, optionally with clickable links, and renders the brand word in
 * italic lowercase. The public methods all go through the private setAsHtml, which turns newlines
 * into line breaks before parsing.
 */
package com.ralvidor.ampmscratchpower.android.helpers;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;
import android.widget.TextView;

public final class TextViewHelper {

	public static boolean hasInput( EditText editText ) {
		// True for any non-empty text, including spaces only.
		return !TextUtils.isEmpty( editText.getText().toString() );
	}


	private static void setAsHtml( TextView textView, String text, boolean addLinkMovementMethod ) {
		// HTML collapses raw newlines, so they are turned into <br> to keep the line breaks.
		text = text.replace( "\n", "<br>" );
		text = "<html><body>" + text + "</body></html>";
		textView.setLineSpacing( 0, 0.8f );
		textView.setText( Html.fromHtml( text ) );
		if ( addLinkMovementMethod ) {
			// Links in the parsed HTML respond to taps only once LinkMovementMethod is set.
			textView.setMovementMethod( LinkMovementMethod.getInstance() );
		}
	}

	public static void setAsHtml( TextView textView, String text ) {
		setAsHtml( textView, text, false );
	}

	public static void setAsHtmlWithLinks( TextView textView, String text ) {
		setAsHtml( textView, text, true );
	}


	// shows 'AMPM' and 'ampm' as italic lowercase 'ampm'
	public static void setTextAmpm( TextView textView, String text ) {
		if ( text != null ) {
			// Uppercase goes first so that the next step italicizes both forms; \b keeps words
			// that only contain the letters, such as "ampmx", unchanged.
			text = text.replaceAll( "\\bAMPM\\b", "ampm" );
			text = text.replaceAll( "\\bampm\\b", "<i>ampm</i>" );
			setAsHtml( textView, text  );
		}
		else {
			// Null text clears the view instead of leaving old text in place.
			textView.setText( "" );
		}
	}

	public static void setTextAmpm( TextView textView, int stringId ) {
		Context context = textView.getContext();
		if ( context != null ) {
			setTextAmpm( textView, context.getString( stringId ) );
		}
	}

}
