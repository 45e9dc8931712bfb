/*
 * Wraps an inflated scratch-game screen, exposing close and sound icons, background and heading
 * images, the scratch grid view and the scratch-all button. The inflate overloads inflate the
 * layout and give its root to bind, the only path that builds an instance; bind looks up each
 * child by id in a fixed order, casts the root to ConstraintLayout, and throws naming the first id
 * it could not find.
 */
package com.ralvidor.ampmscratchpower.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.views.AmpmButton;
import com.ralvidor.ampmscratchpower.android.views.ScratcherView;

public final class FragmentScratcherGameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final AmpmButton scratchAll;

  @NonNull
  public final ImageView scratcherBackground;

  @NonNull
  public final ScratcherView scratcherGrid;

  @NonNull
  public final ImageView scratcherHeading;

  @NonNull
  public final ImageView sound;

  /**
   * Called only from bind once all six lookups succeed, so the fields are never null and never
   * change afterwards.
   */
  private FragmentScratcherGameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull AmpmButton scratchAll, @NonNull ImageView scratcherBackground,
      @NonNull ScratcherView scratcherGrid, @NonNull ImageView scratcherHeading,
      @NonNull ImageView sound) {
    this.rootView = rootView;
    this.close = close;
    this.scratchAll = scratchAll;
    this.scratcherBackground = scratcherBackground;
    this.scratcherGrid = scratcherGrid;
    this.scratcherHeading = scratcherHeading;
    this.sound = sound;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attach, so the returned root is detached and has no layout params from a
   * parent.
   */
  @NonNull
  public static FragmentScratcherGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScratcherGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays false in this call so the result is the layout root; attaching a non-null
    // parent is done separately by addView, and a null parent with attachToParent true throws
    // there.
    View root = inflater.inflate(R.layout.fragment_scratcher_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root whose children lack these ids throws a NullPointerException; a root that is not a
   * ConstraintLayout throws a ClassCastException at the final cast.
   */
  @NonNull
  public static FragmentScratcherGameBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so the id of the failed lookup outlives the break.
    int id;
    missingId: {
      // The id is stored before each lookup and the lookups stop at the first null, so if both
      // close and sound are missing only close is reported.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.scratch_all;
      AmpmButton scratchAll = ViewBindings.findChildViewById(rootView, id);
      if (scratchAll == null) {
        break missingId;
      }

      id = R.id.scratcher_background;
      ImageView scratcherBackground = ViewBindings.findChildViewById(rootView, id);
      if (scratcherBackground == null) {
        break missingId;
      }

      id = R.id.scratcher_grid;
      // A view with this id that is not a ScratcherView fails here with a ClassCastException
      // rather than the missing-view error.
      ScratcherView scratcherGrid = ViewBindings.findChildViewById(rootView, id);
      if (scratcherGrid == null) {
        break missingId;
      }

      id = R.id.scratcher_heading;
      ImageView scratcherHeading = ViewBindings.findChildViewById(rootView, id);
      if (scratcherHeading == null) {
        break missingId;
      }

      id = R.id.sound;
      ImageView sound = ViewBindings.findChildViewById(rootView, id);
      if (sound == null) {
        break missingId;
      }

      // Only reached when every lookup returned a view.
      return new FragmentScratcherGameBinding((ConstraintLayout) rootView, close, scratchAll,
          scratcherBackground, scratcherGrid, scratcherHeading, sound);
    }
    // Only reached via a break; the stored id is turned into its resource name, such as one ending
    // in id/scratch_all, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
