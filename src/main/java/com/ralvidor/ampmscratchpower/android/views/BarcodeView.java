/*
 * A LinearLayout that fills itself from the barcode_view layout and, when the profile is
 * authenticated, shows the stored barcode bitmap and the SaveAround id. setAltIdLoyaltyIdView then
 * switches the alt-id section to either the formatted phone number or an add-your-id prompt whose
 * tap logs an analytics event and asks the listener to open profile editing. hideAltIdViews hides
 * that section. The alt-id methods search the views that refreshView inflated, which the
 * constructors do first.
 */
package com.ralvidor.ampmscratchpower.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.app.PhoneValidationUtilsKt;

public class BarcodeView extends LinearLayout {

    /**
     * Set by the host and may stay null, in which case tapping add-your-id only logs the analytics
     * event.
     */
    private BarcodeViewListener listener;

    public void setBarcodeViewListener(BarcodeViewListener listener) {
        this.listener = listener;
    }

    public BarcodeView(Context context) {
        super(context);
        init();
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the layout is already inflated when construction ends.
     */
    private void init() {
        refreshView();
    }

    /**
     * Inflates R.layout.barcode_view into this view, in place of the one before. With no LayoutInflater nothing is added, and
     * for an unauthenticated profile the layout keeps its default content.
     */
    public void refreshView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {
            // Without clearing first, each refresh would append another copy of the layout and
            // duplicate every id.
            removeAllViews();
            // With this view as root, inflate attaches the layout and returns this view, so the
            // lookups below search the whole inflated tree.
            View view = inflater.inflate(R.layout.barcode_view, this);

            // show customer barcode
            if (AmpmApp.profile.isAuthenticated()) {
                ImageView imageView = view.findViewById(R.id.barcode_image_view_id);
                imageView.setImageBitmap(AmpmPrefs.getBarcode());

                TextView loyaltyIdTextView = view.findViewById(R.id.loyalty_id_text_view_id);
                loyaltyIdTextView.setText(AmpmApp.profile.getSaveAroundId());
            }
        }
    }

    public void setAltIdLoyaltyIdView() {
        if (AmpmApp.profile.isAuthenticated()) {
            // Lookups run on this view, so they find the rows only after refreshView has inflated
            // them; before that findViewById returns null and setVisibility throws.
            View view = this;

            LinearLayoutCompat layoutAltId = view.findViewById(R.id.layout_alt_id);
            layoutAltId.setVisibility(View.VISIBLE);

            // A non-empty phone number serves as the alt id, so the add-your-id prompt is hidden
            // and the number is shown formatted.
            if (!AmpmApp.profile.getSaveAroundUserPhoneNumber().isEmpty()) {
                LinearLayoutCompat layoutAddYourAltId = view.findViewById(R.id.layout_add_your_id);
                layoutAddYourAltId.setVisibility(View.GONE);

                TextView textViewAddYourId = view.findViewById(R.id.scan_view_add_your_loyalty);
                textViewAddYourId.setVisibility(View.GONE);

                TextView textViewAltId = view.findViewById(R.id.loyalty_alt_id_text_view_id);
                textViewAltId.setText(String.format("Loyalty ID: %s", PhoneValidationUtilsKt.formatPhoneNumber(AmpmApp.profile.getSaveAroundUserPhoneNumber())));
            } else {
                LinearLayoutCompat layoutAddYourAltId = view.findViewById(R.id.layout_add_your_id);
                layoutAddYourAltId.setVisibility(View.VISIBLE);

                TextView textViewAddYourId = view.findViewById(R.id.scan_view_add_your_loyalty);
                textViewAddYourId.setVisibility(View.VISIBLE);

                TextView txtAddYourId = view.findViewById(R.id.txt_add_your_id);

                // The listener field is read at tap time, so a listener set after this call still
                // gets the request.
                txtAddYourId.setOnClickListener(view1 -> {
                    String event = "alt_id_add_your_id";
                    AmpmApp.analytics.logEvent(event);
                    // ask the listener to open profile editing
                    if (listener != null) {
                        listener.onEditProfileRequested();
                    }
                });
            }
        }
    }

    /**
     * Unlike setAltIdLoyaltyIdView, this runs whether or not the profile is authenticated.
     */
    public void hideAltIdViews() {
        View view = this;

        LinearLayoutCompat layoutAltId = view.findViewById(R.id.layout_alt_id);
        layoutAltId.setVisibility(View.GONE);
    }
}
