/*
 * Binds the activity_game_lost layout to its ConstraintLayout root and five children: an animation
 * toggle TextView, background and logo ImageViews, and exit and play-again AmpmButtons. bind
 * checks the five ids in that order and throws on the first missing one, naming it; only a
 * complete set reaches the private constructor. The inflate overloads create the root, attach it
 * when asked, and return bind's result.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;

public final class ActivityGameLostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView animationToggle;

  @NonNull
  public final ImageView background;

  @NonNull
  public final AmpmButton exitGame;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final AmpmButton playAgain;

  private ActivityGameLostBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView animationToggle, @NonNull ImageView background,
      @NonNull AmpmButton exitGame, @NonNull ImageView logo, @NonNull AmpmButton playAgain) {
    this.rootView = rootView;
    this.animationToggle = animationToggle;
    this.background = background;
    this.exitGame = exitGame;
    this.logo = logo;
    this.playAgain = playAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameLostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameLostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, so parent must not be null when
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_game_lost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameLostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // animation_toggle is bound as a TextView, so a view with that id whose type is outside the
      // TextView family throws ClassCastException at this assignment rather than the missing-view
      // exception.
      id = R.id.animation_toggle;
      TextView animationToggle = ViewBindings.findChildViewById(rootView, id);
      if (animationToggle == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.exit_game;
      AmpmButton exitGame = ViewBindings.findChildViewById(rootView, id);
      if (exitGame == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.play_again;
      AmpmButton playAgain = ViewBindings.findChildViewById(rootView, id);
      if (playAgain == null) {
        break missingId;
      }

      // The root cast is unchecked; a root that is not a ConstraintLayout throws
      // ClassCastException here after all five lookups passed.
      return new ActivityGameLostBinding((ConstraintLayout) rootView, animationToggle, background,
          exitGame, logo, playAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
