/*
 * Holds direct references to every named child of the deals screen layout, so callers need not
 * look each one up by id. Either inflate overload builds the view tree and passes its root to
 * bind. bind finds all eighteen children in a fixed order and builds the object only when every
 * one exists; otherwise it throws with the resource name of the first missing id. The root must
 * itself be a SwipeRefreshLayout, and that one object is stored twice, as rootView and as
 * swipeRefreshLayout. All fields are final and set once, in the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;

public final class FragmentDealsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the same object as the public swipeRefreshLayout field,
   * because bind passes the root for both.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Every public field is non-null once built, because bind returns only after each lookup
   * succeeds. Each Layout and View pair, such as adsLayout and adsView, uses two separate ids, so
   * the layout must contain both.
   */
  @NonNull
  public final LinearLayout adsLayout;

  @NonNull
  public final RecyclerView adsView;

  @NonNull
  public final LinearLayout appDealsLayout;

  @NonNull
  public final RecyclerView appDealsView;

  @NonNull
  public final RecyclerView appHappyView;

  @NonNull
  public final LinearLayout appLimitedDealsLayout;

  @NonNull
  public final LinearLayout bonusDealsLayout;

  @NonNull
  public final RecyclerView bonusDealsView;

  @NonNull
  public final ConstraintLayout featuredPromotionContainer;

  @NonNull
  public final ImageView featuredPromotionView;

  @NonNull
  public final TextView heading;

  @NonNull
  public final TextView remaining;

  @NonNull
  public final LinearLayout restrictedOffersAlcoholLayout;

  @NonNull
  public final RecyclerView restrictedOffersAlcoholView;

  @NonNull
  public final LinearLayout restrictedOffersLayout;

  @NonNull
  public final LinearLayout restrictedOffersTobaccoLayout;

  @NonNull
  public final RecyclerView restrictedOffersTobaccoView;

  @NonNull
  public final RecyclerView restrictedOffersView;

  /**
   * Refers to the root view itself rather than to a child; bind fills it with a cast of the root
   * and does no lookup.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private, so instances come only from bind, which checks each argument for null first. The
   * argument order must match the call in bind, because most parameters share a type and a swap
   * would still compile.
   */
  private FragmentDealsBinding(@NonNull SwipeRefreshLayout rootView, @NonNull LinearLayout adsLayout,
      @NonNull RecyclerView adsView, @NonNull LinearLayout appDealsLayout,
      @NonNull RecyclerView appDealsView, @NonNull RecyclerView appHappyView,
      @NonNull LinearLayout appLimitedDealsLayout, @NonNull LinearLayout bonusDealsLayout,
      @NonNull RecyclerView bonusDealsView, @NonNull ConstraintLayout featuredPromotionContainer,
      @NonNull ImageView featuredPromotionView, @NonNull TextView heading, @NonNull TextView remaining,
      @NonNull LinearLayout restrictedOffersAlcoholLayout,
      @NonNull RecyclerView restrictedOffersAlcoholView,
      @NonNull LinearLayout restrictedOffersLayout,
      @NonNull LinearLayout restrictedOffersTobaccoLayout,
      @NonNull RecyclerView restrictedOffersTobaccoView,
      @NonNull RecyclerView restrictedOffersView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.adsLayout = adsLayout;
    this.adsView = adsView;
    this.appDealsLayout = appDealsLayout;
    this.appDealsView = appDealsView;
    this.appHappyView = appHappyView;
    this.appLimitedDealsLayout = appLimitedDealsLayout;
    this.bonusDealsLayout = bonusDealsLayout;
    this.bonusDealsView = bonusDealsView;
    this.featuredPromotionContainer = featuredPromotionContainer;
    this.featuredPromotionView = featuredPromotionView;
    this.heading = heading;
    this.remaining = remaining;
    this.restrictedOffersAlcoholLayout = restrictedOffersAlcoholLayout;
    this.restrictedOffersAlcoholView = restrictedOffersAlcoholView;
    this.restrictedOffersLayout = restrictedOffersLayout;
    this.restrictedOffersTobaccoLayout = restrictedOffersTobaccoLayout;
    this.restrictedOffersTobaccoView = restrictedOffersTobaccoView;
    this.restrictedOffersView = restrictedOffersView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Narrows the ViewBinding return type to SwipeRefreshLayout, so callers can use methods such as
   * setRefreshing on the root without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout parameters declared on the XML root element are not
   * resolved against any container.
   */
  @NonNull
  public static FragmentDealsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses attachToRoot false even when attachToParent is true. With true, the inflater
   * would return the parent instead of the new root, and bind needs the root; the root is then
   * added by hand. parent must be non-null whenever attachToParent is true, since addView is
   * called on it directly.
   */
  @NonNull
  public static FragmentDealsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_deals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree that holds these ids. rootView must be a
   * SwipeRefreshLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static FragmentDealsBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // For example, if ads_layout is found but ads_view is not, id holds R.id.ads_view when the
      // block is left, so the message names ads_view. Later ids are never looked up, so only the
      // first missing view is reported.
      id = R.id.ads_layout;
      LinearLayout adsLayout = ViewBindings.findChildViewById(rootView, id);
      if (adsLayout == null) {
        break missingId;
      }

      id = R.id.ads_view;
      RecyclerView adsView = ViewBindings.findChildViewById(rootView, id);
      if (adsView == null) {
        break missingId;
      }

      id = R.id.app_deals_layout;
      LinearLayout appDealsLayout = ViewBindings.findChildViewById(rootView, id);
      if (appDealsLayout == null) {
        break missingId;
      }

      id = R.id.app_deals_view;
      RecyclerView appDealsView = ViewBindings.findChildViewById(rootView, id);
      if (appDealsView == null) {
        break missingId;
      }

      id = R.id.app_happy_view;
      RecyclerView appHappyView = ViewBindings.findChildViewById(rootView, id);
      if (appHappyView == null) {
        break missingId;
      }

      id = R.id.app_limited_deals_layout;
      LinearLayout appLimitedDealsLayout = ViewBindings.findChildViewById(rootView, id);
      if (appLimitedDealsLayout == null) {
        break missingId;
      }

      id = R.id.bonus_deals_layout;
      LinearLayout bonusDealsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bonusDealsLayout == null) {
        break missingId;
      }

      id = R.id.bonus_deals_view;
      RecyclerView bonusDealsView = ViewBindings.findChildViewById(rootView, id);
      if (bonusDealsView == null) {
        break missingId;
      }

      id = R.id.featured_promotion_container;
      ConstraintLayout featuredPromotionContainer = ViewBindings.findChildViewById(rootView, id);
      if (featuredPromotionContainer == null) {
        break missingId;
      }

      id = R.id.featured_promotion_view;
      ImageView featuredPromotionView = ViewBindings.findChildViewById(rootView, id);
      if (featuredPromotionView == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.remaining;
      TextView remaining = ViewBindings.findChildViewById(rootView, id);
      if (remaining == null) {
        break missingId;
      }

      id = R.id.restricted_offers_alcohol_layout;
      LinearLayout restrictedOffersAlcoholLayout = ViewBindings.findChildViewById(rootView, id);
      if (restrictedOffersAlcoholLayout == null) {
        break missingId;
      }

      id = R.id.restricted_offers_alcohol_view;
      RecyclerView restrictedOffersAlcoholView = ViewBindings.findChildViewById(rootView, id);
      if (restrictedOffersAlcoholView == null) {
        break missingId;
      }

      id = R.id.restricted_offers_layout;
      LinearLayout restrictedOffersLayout = ViewBindings.findChildViewById(rootView, id);
      if (restrictedOffersLayout == null) {
        break missingId;
      }

      id = R.id.restricted_offers_tobacco_layout;
      LinearLayout restrictedOffersTobaccoLayout = ViewBindings.findChildViewById(rootView, id);
      if (restrictedOffersTobaccoLayout == null) {
        break missingId;
      }

      id = R.id.restricted_offers_tobacco_view;
      RecyclerView restrictedOffersTobaccoView = ViewBindings.findChildViewById(rootView, id);
      if (restrictedOffersTobaccoView == null) {
        break missingId;
      }

      id = R.id.restricted_offers_view;
      RecyclerView restrictedOffersView = ViewBindings.findChildViewById(rootView, id);
      if (restrictedOffersView == null) {
        break missingId;
      }

      // The root serves as this field, so no lookup is needed, but the cast fails if the layout's
      // root element is another type.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new FragmentDealsBinding((SwipeRefreshLayout) rootView, adsLayout, adsView,
          appDealsLayout, appDealsView, appHappyView, appLimitedDealsLayout, bonusDealsLayout,
          bonusDealsView, featuredPromotionContainer, featuredPromotionView, heading, remaining,
          restrictedOffersAlcoholLayout, restrictedOffersAlcoholView, restrictedOffersLayout,
          restrictedOffersTobaccoLayout, restrictedOffersTobaccoView, restrictedOffersView,
          swipeRefreshLayout);
    }
    // Reached only by a break, so id is the one that just failed. getResourceName turns it into a
    // readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever holds a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
