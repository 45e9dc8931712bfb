/*
 * Thin wrappers around android.util.Log that add a default tag for debug messages; because ENABLED
 * is a compile-time false constant, every method here currently does nothing.
 */
package com.ralvidor.ampmscratchpower.android.helpers;

public final class AppLog {

	private static final String DEFAULT_TAG = "AMPM";

	private static final boolean ENABLED = false;


	public static void v( String tag, String msg ) {
		if ( ENABLED ) {
			android.util.Log.v( tag, msg );
		}
	}

	public static void d( String msg ) {
		d( DEFAULT_TAG, msg );
	}

	public static void d( String tag, String msg ) {
		if ( ENABLED ) {
			android.util.Log.d( tag, msg );
		}
	}

	public static void e( String tag, String msg ) {
		if ( ENABLED ) {
			android.util.Log.e( tag, msg );
		}
	}

	public static void e( String tag, String msg, Throwable tr ) {
		if ( ENABLED ) {
			android.util.Log.e( tag, msg, tr );
		}
	}

}
