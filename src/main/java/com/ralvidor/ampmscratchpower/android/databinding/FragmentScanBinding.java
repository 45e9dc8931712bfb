/*
 * Wraps an inflated scan screen with a scrolling root, exposing a barcode view, a progress bar, a
 * saveToGooglePay image and a title. inflate creates the layout and hands the root to bind, which
 * looks up the four children by id and either returns an instance or throws naming the first id it
 * could not find.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.BarcodeView;

public final class FragmentScanBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BarcodeView barcode;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView saveToGooglePay;

  @NonNull
  public final TextView title;

  /**
   * Private so that every instance passes through the lookups in bind; all four child fields are
   * therefore non-null.
   */
  private FragmentScanBinding(@NonNull ScrollView rootView, @NonNull BarcodeView barcode,
      @NonNull ProgressBar progressBar, @NonNull ImageView saveToGooglePay,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.barcode = barcode;
    this.progressBar = progressBar;
    this.saveToGooglePay = saveToGooglePay;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root comes back; the parent only shapes layout
    // params, and attaching is done afterwards by addView.
    View root = inflater.inflate(R.layout.fragment_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child makes bind throw, so a partly built screen is never returned.
    return bind(root);
  }

  @NonNull
  public static FragmentScanBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that, after a break, the exception can name the
    // missing view.
    int id;
    missingId: {
      // Lookups cover only descendants of the root, in this order; the first one that returns null
      // ends the search.
      id = R.id.barcode;
      BarcodeView barcode = ViewBindings.findChildViewById(rootView, id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.save_to_google_pay;
      ImageView saveToGooglePay = ViewBindings.findChildViewById(rootView, id);
      if (saveToGooglePay == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails here with a ClassCastException, after all children
      // were found.
      return new FragmentScanBinding((ScrollView) rootView, barcode, progressBar, saveToGooglePay,
          title);
    }
    // getResourceName gives the package:type/entry form of the missing id, which is appended to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
