package com.ralvidor.ampmscratchpower.android.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralvidor.ampmscratchpower.android.activities.IntentHelper;
import com.ralvidor.ampmscratchpower.android.R;

public class CIPServiceFlow {

	public interface Response {
		void run( String error );
	}



	// handle magic links
	// clientId for other brand app

	public static void handleMagicLink( Activity activity, Response response ) {
		Intent intent = activity.getIntent();
		if ( intent == null || intent.getAction() == null ||
			intent.getData() == null )
		{
			return;
		}

		Uri uri = intent.getData();

		if ( uri == null ) {
			return;
		}

		String myClientId = activity.getString( R.string.cip_client_id );

		if ( uri.getScheme().equalsIgnoreCase( myClientId ) && uri.getHost().equalsIgnoreCase( "magicLink" ) ) {
			// final link
			if ( response != null ) {
				response.run( "Service-flow is successful\n" + uri );
			}
			return;
		}

		// OK, it is cross-brand change password
		// it can happen in 2 ways
		// - we should parse "goto" field of query
		// - there can be "clientId" field in query without magic link!
		String clientId = uri.getQueryParameter( "clientId" );

		if ( clientId == null ) {
			String goTo = uri.getQueryParameter( "goto" );
			if ( goTo != null ) {
				clientId = Uri.parse( goTo ).getQueryParameter( "clientId" );
			}
		}

		if ( clientId != null && !clientId.equalsIgnoreCase( myClientId ) ) {
			startOtherCipApp( activity, clientId, uri.toString() );
			return;
		}

		// if it is our local email link which gives us magicLink
		String link = uri.toString();
		String[] split = link.split("magicLink=");
		if ( split.length > 1 ) {
			String magicLink = split[ 1 ];
			if ( magicLink != null ) {
				magicLink += "&origin=Android";
				IntentHelper.openInCustomTabs( activity, magicLink );
				return;
			}
		}

		// if it is open URL and we need to show magic link in browser
		link = uri.toString() + ( uri.getQuery() == null ? "?" : "&" ) + "origin=Android";
		if ( isOpenUrlInBrowser( activity.getApplicationContext(), link ) ) {
			IntentHelper.openInCustomTabs( activity, link );
		}
	}


	public static boolean isOpenUrlInBrowser( Context context, String link ) {
		return !link.contains("ampm.onelink.me");
	}


	private static void startOtherCipApp( Activity activity, String clientId, String magicLink ) {
		try {
			Intent intent = new Intent( Intent.ACTION_VIEW );
			intent.setData( Uri.parse( clientId + "://passwordReset?magicLink=" + magicLink ) );
			activity.startActivity(intent);

		} catch ( Exception ex ) {
			IntentHelper.openInCustomTabs( activity, magicLink );
		}
	}

}
