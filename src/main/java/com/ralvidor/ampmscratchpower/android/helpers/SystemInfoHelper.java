/*
 * Builds a plain-text block with the loyalty ID, app version and device details, set between
 * dashed separator lines with blank lines around it so it can be appended to other text.
 */
package com.ralvidor.ampmscratchpower.android.helpers;

import android.content.Context;
import android.os.Build;

import com.ralvidor.ampmscratchpower.android.app.AmpmApp;

public final class SystemInfoHelper {

	public static String getInfoString( Context context ) {
		StringBuilder sb = new StringBuilder();

		sb.append( "\n\n- - - - - - - - - -" );
		// A null loyalty ID shows up as the text "null", since StringBuilder appends null that
		// way.
		sb.append( "\nLoyalty ID: " ).append( AmpmApp.profile.getSaveAroundId() );
		sb.append( "\nApp version: 3.16.0-1236" );
		sb.append( "\nDevice make: " ).append( Build.MANUFACTURER );
		sb.append( "\nDevice model: " ).append( Build.MODEL );
		// SDK_INT is the numeric API level, not the marketing version name.
		sb.append( "\nDevice API version: " ).append( Build.VERSION.SDK_INT );
		sb.append( "\n- - - - - - - - - -\n\n" );

		return sb.toString();
	}

}
