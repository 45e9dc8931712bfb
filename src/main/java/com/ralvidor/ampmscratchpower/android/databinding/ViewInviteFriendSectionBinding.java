/*
 * Binds the invite friend section, a ConstraintLayout root holding an AmpmButton for the invite
 * action and two TextViews for a header and a subheader. bind looks up the button, then the
 * header, then the subheader, and throws naming the first id it cannot find. inflate produces the
 * view tree and always hands it to bind.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;

public final class ViewInviteFriendSectionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's own AmpmButton view, so the layout must use that class for
   * invite_friend_button or the lookup's cast fails.
   */
  public final AmpmButton inviteFriendButton;

  public final TextView txtInviteHeader;

  public final TextView txtInviteSubheader;

  private ViewInviteFriendSectionBinding(ConstraintLayout rootView,
      AmpmButton inviteFriendButton, TextView txtInviteHeader, TextView txtInviteSubheader) {
    this.rootView = rootView;
    this.inviteFriendButton = inviteFriendButton;
    this.txtInviteHeader = txtInviteHeader;
    this.txtInviteSubheader = txtInviteSubheader;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ViewInviteFriendSectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewInviteFriendSectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is handed to the inflater for layout params only; with attachToParent true the
    // root is added via addView, and a null parent would fail there.
    View root = inflater.inflate(R.layout.view_invite_friend_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewInviteFriendSectionBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.invite_friend_button;
      AmpmButton inviteFriendButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendButton == null) {
        break missingId;
      }

      id = R.id.txt_invite_header;
      TextView txtInviteHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtInviteHeader == null) {
        break missingId;
      }

      id = R.id.txt_invite_subheader;
      TextView txtInviteSubheader = ViewBindings.findChildViewById(rootView, id);
      if (txtInviteSubheader == null) {
        break missingId;
      }

      return new ViewInviteFriendSectionBinding((ConstraintLayout) rootView, inviteFriendButton,
          txtInviteHeader, txtInviteSubheader);
    }
    // Example: a layout with the button and header but no subheader leaves id at
    // R.id.txt_invite_subheader, so that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
