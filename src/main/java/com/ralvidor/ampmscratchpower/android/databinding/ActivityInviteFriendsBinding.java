/*
 * Binds R.layout.activity_invite_friends to typed fields. inflate always inflates unattached,
 * optionally adds the root to the parent, and passes it to bind. bind looks up the six child ids
 * in a fixed order and either returns a binding holding all of them or throws naming the first id
 * not found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;

/**
 * Typed references for R.layout.activity_invite_friends. Every child is required.
 */
public final class ActivityInviteFriendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCopyInviteCode;

  @NonNull
  public final ImageView imgReferralPrize;

  @NonNull
  public final AmpmButton inviteNowButton;

  @NonNull
  public final ImageView toolbarBack;

  @NonNull
  public final TextView txtInviteCode;

  @NonNull
  public final TextView txtInviteFriendsCopy;

  /**
   * Private, so a binding only comes from bind, after every lookup succeeded.
   */
  private ActivityInviteFriendsBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgCopyInviteCode, @NonNull ImageView imgReferralPrize, @NonNull AmpmButton inviteNowButton, @NonNull ImageView toolbarBack, @NonNull TextView txtInviteCode, @NonNull TextView txtInviteFriendsCopy) {
    this.rootView = rootView;
    this.imgCopyInviteCode = imgCopyInviteCode;
    this.imgReferralPrize = imgReferralPrize;
    this.inviteNowButton = inviteNowButton;
    this.toolbarBack = toolbarBack;
    this.txtInviteCode = txtInviteCode;
    this.txtInviteFriendsCopy = txtInviteFriendsCopy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the inflated layout gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added by hand, so the view passed to bind is always the
    // layout's root, never the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_invite_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteFriendsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the one that was missing.
    int id;
    // Any failed lookup breaks out of this block to the throw below; only the last step returns.
    missingId: {
      id = R.id.img_copy_invite_code;
      // Searches the root's descendants, not the root itself.
      ImageView imgCopyInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (imgCopyInviteCode == null) {
        break missingId;
      }

      id = R.id.img_referral_prize;
      ImageView imgReferralPrize = ViewBindings.findChildViewById(rootView, id);
      if (imgReferralPrize == null) {
        break missingId;
      }

      id = R.id.invite_now_button;
      AmpmButton inviteNowButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteNowButton == null) {
        break missingId;
      }

      id = R.id.toolbar_back;
      ImageView toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.txt_invite_code;
      TextView txtInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (txtInviteCode == null) {
        break missingId;
      }

      id = R.id.txt_invite_friends_copy;
      TextView txtInviteFriendsCopy = ViewBindings.findChildViewById(rootView, id);
      if (txtInviteFriendsCopy == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ActivityInviteFriendsBinding((LinearLayout) rootView, imgCopyInviteCode, imgReferralPrize, inviteNowButton, toolbarBack, txtInviteCode, txtInviteFriendsCopy);
    }
    // If txt_invite_code is absent, id still holds R.id.txt_invite_code and the message ends with
    // its full resource name, such as "package:id/txt_invite_code".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
