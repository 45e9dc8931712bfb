/*
 * Binds the punch_items_page layout. Its LinearLayout root holds three parallel sets of views,
 * suffixed 1 to 3, and each set has a ConstraintLayout container plus an ellipsis image, an image,
 * a title, a participating-stores text, a circular progress bar and a progress text. The inflate
 * overloads pass the inflated root to bind. bind looks up all 21 children by id and builds the
 * binding through the private constructor only when every one is found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public final class PunchItemsPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields come in groups of three that share a suffix. For example, ellipsis1, image1, title1 and
   * progressBar1 all belong to the same numbered item. A caller filling item 2 uses the fields
   * ending in 2.
   */
  @NonNull
  public final ImageView ellipsis1;

  @NonNull
  public final ImageView ellipsis2;

  @NonNull
  public final ImageView ellipsis3;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final TextView participatingStores1;

  @NonNull
  public final TextView participatingStores2;

  @NonNull
  public final TextView participatingStores3;

  /**
   * These are typed as the progress bar widget class itself. If the view at that id is a different
   * type, assigning the lookup result fails with ClassCastException instead of returning null.
   */
  @NonNull
  public final CircularProgressBar progressBar1;

  @NonNull
  public final CircularProgressBar progressBar2;

  @NonNull
  public final CircularProgressBar progressBar3;

  @NonNull
  public final TextView progressText1;

  @NonNull
  public final TextView progressText2;

  @NonNull
  public final TextView progressText3;

  /**
   * The per-item containers are bound by id like the other children. The caller can therefore act
   * on a whole numbered item, while its parts keep their own fields.
   */
  @NonNull
  public final ConstraintLayout punchItem1;

  @NonNull
  public final ConstraintLayout punchItem2;

  @NonNull
  public final ConstraintLayout punchItem3;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView title3;

  /**
   * The constructor is private, so every instance comes from bind with all 21 views found and
   * non-null.
   */
  private PunchItemsPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ellipsis1,
      @NonNull ImageView ellipsis2, @NonNull ImageView ellipsis3, @NonNull ImageView image1,
      @NonNull ImageView image2, @NonNull ImageView image3, @NonNull TextView participatingStores1,
      @NonNull TextView participatingStores2, @NonNull TextView participatingStores3,
      @NonNull CircularProgressBar progressBar1, @NonNull CircularProgressBar progressBar2,
      @NonNull CircularProgressBar progressBar3, @NonNull TextView progressText1,
      @NonNull TextView progressText2, @NonNull TextView progressText3,
      @NonNull ConstraintLayout punchItem1, @NonNull ConstraintLayout punchItem2,
      @NonNull ConstraintLayout punchItem3, @NonNull TextView title1, @NonNull TextView title2,
      @NonNull TextView title3) {
    this.rootView = rootView;
    this.ellipsis1 = ellipsis1;
    this.ellipsis2 = ellipsis2;
    this.ellipsis3 = ellipsis3;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.participatingStores1 = participatingStores1;
    this.participatingStores2 = participatingStores2;
    this.participatingStores3 = participatingStores3;
    this.progressBar1 = progressBar1;
    this.progressBar2 = progressBar2;
    this.progressBar3 = progressBar3;
    this.progressText1 = progressText1;
    this.progressText2 = progressText2;
    this.progressText3 = progressText3;
    this.punchItem1 = punchItem1;
    this.punchItem2 = punchItem2;
    this.punchItem3 = punchItem3;
    this.title1 = title1;
    this.title2 = title2;
    this.title3 = title3;
  }

  /**
   * Returns the LinearLayout root that holds the three items, narrowed from View so no cast is
   * needed.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PunchItemsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PunchItemsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the page's own root rather than
    // the parent, and bind needs that root. A non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.punch_items_page, parent, false);
    // With attachToParent true the caller must pass a non-null parent, since addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PunchItemsPageBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Lookups run grouped by view kind, not by item number: all three ellipsis images first, then
    // images, texts, bars, containers and titles. So if ellipsis_3 and image_1 are both missing,
    // ellipsis_3 is reported, because it is checked first.
    missingId: {
      id = R.id.ellipsis_1;
      ImageView ellipsis1 = ViewBindings.findChildViewById(rootView, id);
      if (ellipsis1 == null) {
        break missingId;
      }

      id = R.id.ellipsis_2;
      ImageView ellipsis2 = ViewBindings.findChildViewById(rootView, id);
      if (ellipsis2 == null) {
        break missingId;
      }

      id = R.id.ellipsis_3;
      ImageView ellipsis3 = ViewBindings.findChildViewById(rootView, id);
      if (ellipsis3 == null) {
        break missingId;
      }

      id = R.id.image_1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image_2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image_3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.participating_stores_1;
      TextView participatingStores1 = ViewBindings.findChildViewById(rootView, id);
      if (participatingStores1 == null) {
        break missingId;
      }

      id = R.id.participating_stores_2;
      TextView participatingStores2 = ViewBindings.findChildViewById(rootView, id);
      if (participatingStores2 == null) {
        break missingId;
      }

      id = R.id.participating_stores_3;
      TextView participatingStores3 = ViewBindings.findChildViewById(rootView, id);
      if (participatingStores3 == null) {
        break missingId;
      }

      // Each step assigns id before its lookup. This is what lets the code after the block report
      // exactly which view was missing.
      id = R.id.progress_bar_1;
      CircularProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.progress_bar_2;
      CircularProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.progress_bar_3;
      CircularProgressBar progressBar3 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar3 == null) {
        break missingId;
      }

      id = R.id.progress_text_1;
      TextView progressText1 = ViewBindings.findChildViewById(rootView, id);
      if (progressText1 == null) {
        break missingId;
      }

      id = R.id.progress_text_2;
      TextView progressText2 = ViewBindings.findChildViewById(rootView, id);
      if (progressText2 == null) {
        break missingId;
      }

      id = R.id.progress_text_3;
      TextView progressText3 = ViewBindings.findChildViewById(rootView, id);
      if (progressText3 == null) {
        break missingId;
      }

      // The containers are searched like any other descendant of the root.
      id = R.id.punch_item_1;
      ConstraintLayout punchItem1 = ViewBindings.findChildViewById(rootView, id);
      if (punchItem1 == null) {
        break missingId;
      }

      id = R.id.punch_item_2;
      ConstraintLayout punchItem2 = ViewBindings.findChildViewById(rootView, id);
      if (punchItem2 == null) {
        break missingId;
      }

      id = R.id.punch_item_3;
      ConstraintLayout punchItem3 = ViewBindings.findChildViewById(rootView, id);
      if (punchItem3 == null) {
        break missingId;
      }

      id = R.id.title_1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title_2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title_3;
      TextView title3 = ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all 21 lookups succeed. A wrong root type
      // therefore surfaces as ClassCastException, and only when no child is missing.
      return new PunchItemsPageBinding((LinearLayout) rootView, ellipsis1, ellipsis2, ellipsis3,
          image1, image2, image3, participatingStores1, participatingStores2, participatingStores3,
          progressBar1, progressBar2, progressBar3, progressText1, progressText2, progressText3,
          punchItem1, punchItem2, punchItem3, title1, title2, title3);
    }
    // getResourceName turns the failed id into its package:type/entry name for the exception
    // message. Only the first missing view is reported per call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
