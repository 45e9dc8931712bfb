/*
 * Loads remote images through Glide in three ways: prefetching a URL into the cache, showing a URL
 * in an ImageView, and delivering a decoded Bitmap to a callback. Calling cacheImage early lets a
 * later setImage for the same URL be served from the cache. Each method ignores the call when any
 * argument is null.
 */
package com.ralvidor.ampmscratchpower.android.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/*

	To cache image:
	ImageHelper.cacheImage( getContext(), getUrl() );

	To show cached/downloaded image:
	ImageHelper.setImage( getImageView(), getUrl() );

*/
public final class ImageHelper {

	public static void cacheImage( Context context, String imageUrl ) {
		if ( context != null && imageUrl != null ) {
			// downloadOnly fetches the file into Glide's cache without decoding it or showing it
			// anywhere.
			Glide.with( context ).downloadOnly().load( imageUrl ).submit();
		}
	}

	public static void setImage( ImageView imageView, String imageUrl ) {
		if ( imageView != null && imageUrl != null ) {
			// Binding to the view ties the request to that view's lifecycle.
			Glide.with( imageView ).load( imageUrl ).into( imageView );
		}
	}

	public static void loadBitmap( Context context, String imageUrl, BitmapCallback callback ) {
		if ( context != null && imageUrl != null && callback != null ) {
			Glide.with( context )
				.asBitmap()
				.load( imageUrl )
				.into( new CustomTarget<Bitmap>() {
					@Override
					public void onResourceReady( Bitmap resource, Transition<? super Bitmap> transition ) {
						// The callback is called only when a bitmap is ready; no failure path in
						// this target calls it.
						callback.onLoaded( resource );
					}

					@Override
					public void onLoadCleared( Drawable placeholder ) {
						// Do nothing
					}
				} );
		}
	}

	/**
	 * Receives the decoded bitmap from loadBitmap.
	 */
	public interface BitmapCallback {
		void onLoaded( Bitmap bitmap );
	}

}
