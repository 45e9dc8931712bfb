package com.ralvidor.ampmscratchpower.android.views;

/**
 * Host callbacks for BarcodeView; onEditProfileRequested fires when add-your-id is tapped.
 */
public interface BarcodeViewListener {
        void onEditProfileRequested();
        void onRefreshView(boolean force);
}
