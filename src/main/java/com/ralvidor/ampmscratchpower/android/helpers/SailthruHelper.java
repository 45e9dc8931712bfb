/*
 * Sets up the Sailthru Mobile SDK and pushes user attributes to it. initSailthru has to run first,
 * from the application, to start the engine with the app key; initAttributes and
 * setSaveAroundAttributes then build an AttributeMap from the profile or from given values and
 * send it through the shared setAttributes, which only logs the result.
 */
package com.ralvidor.ampmscratchpower.android.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.sailthru.mobile.sdk.NotificationConfig;
import com.sailthru.mobile.sdk.SailthruMobile;
import com.sailthru.mobile.sdk.model.AttributeMap;

public final class SailthruHelper {

	private static final String TAG = "SailthruHelper";

	private static final String LOYALTY_ID = "loyalty_id";
	private static final String RESTRICTED_CONTENT = "restricted_content";
	private static final String ON_TAP_OPEN = "on_tap_open";
	private static final String DEVICE_TAG = "device_tag";


	public static void initSailthru( AmpmApp app ) {
		NotificationConfig config = new NotificationConfig();

		// Set default notification channel on Android O+
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
			String channelId = "notifications_default";
			String channelName = "ampm messages";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel channel = new NotificationChannel( channelId, channelName, importance );
			config.setDefaultNotificationChannel( channel );
		}

		config.setSmallIcon( R.drawable.logo_ampm );

		SailthruMobile sailthru = new SailthruMobile();
		sailthru.setNotificationConfig( config );
		sailthru.startEngine( app, app.getString(R.string.sailthru_key) );
		// When a tapped notification's payload carries on_tap_open, its value is handed to the app
		// for navigation; taps without that key are ignored.
		sailthru.addNotificationTappedListener( ( context, data ) -> {
			if ( data.containsKey( ON_TAP_OPEN ) ) {
				app.setMainNavigateTo( data.getString( ON_TAP_OPEN ) );
			}
		});
	}

	public static void initAttributes( Context context ) {
		AttributeMap attributeMap = new AttributeMap();
		// This sends merge rule 2, while setSaveAroundAttributes sends 1.
		attributeMap.setMergeRules( 2 );
		attributeMap.putString( DEVICE_TAG, AmpmPrefs.getInstallationId() );
		// Reads the static AmpmApp.profile, so the profile must be loaded before this is called.
		attributeMap.putBoolean( RESTRICTED_CONTENT, AmpmApp.profile.showRestrictedContent() );

		String saId = AmpmApp.profile.getSaveAroundId();
		// The loyalty ID is left out rather than sent as null when the profile has none.
		if ( saId != null ) {
			attributeMap.putString( LOYALTY_ID, saId );
		}

		setAttributes( attributeMap );
	}

	public static void setSaveAroundAttributes( String saId, boolean showRestrictedContent ) {
		final AttributeMap attributeMap = new AttributeMap();
		attributeMap.setMergeRules( 1 );
		attributeMap.putBoolean( RESTRICTED_CONTENT, showRestrictedContent );
		if ( saId != null ) {
			attributeMap.putString( LOYALTY_ID, saId );
		}

		setAttributes( attributeMap );
	}

	private static void setAttributes( AttributeMap attributeMap ) {
		final SailthruMobile sailthru = new SailthruMobile();
		// Success and failure are only written through AppLog, which is switched off, so callers
		// learn nothing about the outcome.
		sailthru.setAttributes( attributeMap, new SailthruMobile.AttributesHandler() {

			@Override
			public void onSuccess() {
				AppLog.v( TAG, "Sailthru attributes init success" );
			}

			@Override
			public void onFailure( Error error ) {
				AppLog.e( TAG, "Sailthru attributes init error", error );
			}
		} );
	}

}
