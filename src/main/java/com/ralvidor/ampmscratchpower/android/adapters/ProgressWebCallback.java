/*
 * Listener with two argument-free hooks for page load start and completion.
 */
package com.ralvidor.ampmscratchpower.android.adapters;

public interface ProgressWebCallback {
    void onPageStarted();
    void onPageLoaded();

}
