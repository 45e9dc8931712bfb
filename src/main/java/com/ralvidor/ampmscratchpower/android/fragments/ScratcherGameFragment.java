/*
 * Runs one scratch-card game: it shows the first pending scratcher from AmpmData, lets the user
 * scratch it in the grid view, and reports that card as played once enough of it is uncovered. A
 * button instead marks every pending scratcher at once, after a confirmation dialog. Both server
 * calls run without blocking and report back by broadcast. The receiver from getBroadcastReceiver,
 * limited to the actions in getIntentFilter, closes the progress dialog and then either moves on
 * through IntentHelper or shows an error. The saved sound setting is read from AmpmPrefs and
 * mirrored to the grid and the sound icon.
 */
package com.ralvidor.ampmscratchpower.android.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.activities.IntentHelper;
import com.ralvidor.ampmscratchpower.android.api.LoseImageCall;
import com.ralvidor.ampmscratchpower.android.api.MarkScratcherCall;
import com.ralvidor.ampmscratchpower.android.api.MarkScratchersCall;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.databinding.DialogScratchAllConfirmBinding;
import com.ralvidor.ampmscratchpower.android.databinding.FragmentScratcherGameBinding;
import com.ralvidor.ampmscratchpower.android.helpers.DialogHelperKt;
import com.ralvidor.ampmscratchpower.android.helpers.ImageHelper;
import com.ralvidor.ampmscratchpower.android.model.Scratcher;
import com.ralvidor.ampmscratchpower.android.views.ScratcherView;

import java.util.ArrayList;

public class ScratcherGameFragment extends BaseFragment implements ScratcherView.WinnerHandler {
  /**
   * Set in onCreateView and used from onActivityCreated through onDestroy.
   */
  private FragmentScratcherGameBinding binding;
  /**
   * Holds whatever toggleProgress last returned; the same field is passed back on the next toggle,
   * so the calls that open it and the broadcasts that close it act on one dialog.
   */
  private AlertDialog progressDialog;
  /**
   * The first entry of AmpmData.getScratchers(), set in onActivityCreated; it stays null when
   * there are none, because the activity is finished instead.
   */
  private Scratcher scratcher;
  private static final String DEFAULT_ERROR_MESSAGE = "Unable to complete this action right now.";
  /**
   * gameOver turns true the first time the completeness check passes, so markScratcher runs at
   * most once even though the grid reports after every stop in scratching.
   */
  private boolean gameOver = false, soundOn;
  /**
   * Count sent by markAllScratchers, kept so the finished broadcast logs the same number as the
   * click event.
   */
  private int scratchersEventParam = 0;

  public ScratcherGameFragment() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment.
   *
   * @return A new instance of fragment ScratcherGameFragment.
   */
  public static ScratcherGameFragment newInstance() {
    return new ScratcherGameFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentScratcherGameBinding.inflate(inflater, container, false);
    // Read before onSoundChanged so the grid and the icon start in the saved state.
    soundOn = AmpmPrefs.isSoundOn(getContext());
    onSoundChanged();
    // Each tap flips the flag, updates grid and icon, saves the new value and logs which way it
    // went.
    binding.sound.setOnClickListener(v -> {
      soundOn = !soundOn;
      onSoundChanged();
      AmpmPrefs.setSound(getContext(), soundOn);
      AmpmApp.analytics.logFirebaseEvent(soundOn ? "game_sound_on" : "game_sound_off");
    });
    // Closing finishes the whole host activity, not just this fragment.
    binding.close.setOnClickListener(v -> getActivity().finish());

    // Counted once when the view is built; the button label and the confirmation text both use
    // this snapshot. For example, with 3 scratchers both read their plural strings with "3", and
    // with 1 they use the single-card strings.
    int scratcherCount = AmpmData.hasScratchers() ? AmpmData.getScratchers().size() : 0;
    binding.scratchAll.setStyle(1);
    if(scratcherCount == 1) {
      binding.scratchAll.setMainTextOnly(getString(R.string.game_scratch_one));
    } else {
      binding.scratchAll.setMainTextOnly(getString(R.string.game_scratch_all, String.valueOf(scratcherCount)));
    }

    binding.scratchAll.setOnClickListener(v -> {
      DialogScratchAllConfirmBinding dialogBinding = DialogScratchAllConfirmBinding.inflate(LayoutInflater.from(getActivity()));
      AlertDialog dialog = DialogHelperKt.showDialog(getActivity(), dialogBinding.getRoot(), dialogBinding.no, null);
      if(scratcherCount == 1) {
        dialogBinding.message.setText(getString(R.string.game_scratch_one_confirm_message));
      } else {
        dialogBinding.message.setText(getString(R.string.game_scratch_all_confirm_message, String.valueOf(scratcherCount)));
      }
      dialogBinding.no.setStyle(1);
      dialogBinding.no.setMainTextOnly(R.string.no_thanks);
      dialogBinding.yes.setStyle(0);
      dialogBinding.yes.setMainTextOnly(R.string.game_scratch_all_confirm_yes);
      // Only yes starts markAllScratchers, and only after the confirmation is dismissed.
      dialogBinding.yes.setOnClickListener(yes -> {
        dialog.dismiss();
        markAllScratchers();
      });
    });
    return binding.getRoot();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Clears any prize and results left from an earlier game before this one is set up.
    AmpmData.setSinglePrize(null);
    AmpmData.setScratchResults(null);

    if (AmpmData.hasScratchers()) {
      AmpmData.retrieveScratcherAssets(getActivity());
      AmpmData.retrieveScratcherImages(getActivity());
      // Only the first pending scratcher is played on this screen.
      scratcher = AmpmData.getScratchers().get(0);
      // Header and background images are applied only when assets exist and are active; otherwise
      // the layout's own images stay.
      if (AmpmData.getScratcherAssets() != null && AmpmData.getScratcherAssets().active) {
        Glide.with(getContext()).load(AmpmData.getScratcherAssets().header).into(binding.scratcherHeading);

        ImageHelper.loadBitmap(getContext(), AmpmData.getScratcherAssets().background, bitmap -> {
          binding.scratcherBackground.setImageBitmap(bitmap);
        });
      }

      // A winning card gives the grid winning value 1; a losing card fetches the lose-screen image
      // instead.
      if (scratcher.isWinner) {
        binding.scratcherGrid.setWinningValue(1);
      } else {
        fetchLoseScreenImage();
      }
      binding.scratcherGrid.setWinnerHandler(this);
    } else {
      // Nothing to play without scratchers
      getActivity().finish();
    }
  }

  /**
   * Keeps the grid's sound and the icon in line with soundOn; called at view creation and after
   * each toggle.
   */
  private void onSoundChanged() {
    binding.scratcherGrid.setSound(soundOn);
    Drawable soundImage = ResourcesCompat.getDrawable(getResources(), soundOn ? R.drawable.ic_sound_on : R.drawable.ic_sound_off, null);
    binding.sound.setImageDrawable(soundImage);
  }

  /**
   * Fires LoseImageCall without waiting for it; its result actions are not in this fragment's
   * filter.
   */
  private void fetchLoseScreenImage() {
    LoseImageCall call = new LoseImageCall(getActivity());
    call.execute();
  }

  @Override
  public void didStartScratching() {
  }

  @Override
  public void didStopScratchingWithResults(ArrayList<Double> scratch_amounts, String[] markers) {
    boolean checkForCompleteness = true;
    // Each amount is the share of a segment still covered: the card is done once no winning
    // segment (for a losing card, no segment) is more than 66.6 percent covered
    for (int i = 0; i < scratch_amounts.size(); ++i) {
      // The float 66.6f is widened to double for the compare. Example for a winner with amounts
      // [70.0, 40.0]: markers ["win", null] stop the check at index 0, but markers [null, "win"]
      // pass, because the only winning segment is 40 percent covered. A null marker never counts
      // as winning.
      if (scratcher.isWinner && scratch_amounts.get(i) > 66.6f && markers[i] != null && markers[i].equals("win")){
        checkForCompleteness = false;
        break;
      }
      if(!scratcher.isWinner && scratch_amounts.get(i) > 66.6f) {
        checkForCompleteness = false;
        break;
      }
    }

    // gameOver stays true after a failed mark, so more scratching does not send the mark again.
    if (checkForCompleteness && !gameOver) {
      gameOver = true;
      markScratcher();
    }
  }

  /**
   * Opens the progress dialog and marks the current card by id; the result comes back as a
   * MarkScratcherCall broadcast.
   */
  private void markScratcher() {
    progressDialog = DialogHelperKt.toggleProgress(getActivity(), progressDialog);
    MarkScratcherCall call = new MarkScratcherCall(getActivity(), scratcher.id);
    call.execute();
  }

  /**
   * Sends the whole pending list in one call, then records its size for the click event and for
   * the later finished event.
   */
  private void markAllScratchers() {
    progressDialog = DialogHelperKt.toggleProgress(getActivity(), progressDialog);
    ArrayList<Scratcher> scratchers = AmpmData.getScratchers();
    MarkScratchersCall call = new MarkScratchersCall(getContext(), scratchers);
    call.execute();
    scratchersEventParam = scratchers.size();
    AmpmApp.analytics.logEvent("game_play_all_click", "scratchers", String.valueOf(scratchersEventParam));
  }

  @Override
  protected IntentFilter getIntentFilter() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(MarkScratcherCall.STATUS_FINISHED);
    filter.addAction(MarkScratcherCall.STATUS_FAILED);
    filter.addAction(MarkScratchersCall.STATUS_FINISHED);
    filter.addAction(MarkScratchersCall.STATUS_FAILED);
    return filter;
  }

  @Override
  protected BroadcastReceiver getBroadcastReceiver() {
    return new BroadcastReceiver() {
      @Override
      public void onReceive(final Context context, final Intent intent) {
        // Toggles once for every broadcast, success or failure, closing the dialog opened when the
        // call started.
        progressDialog = DialogHelperKt.toggleProgress(getActivity(), progressDialog);
        if (intent.getAction().equals(MarkScratcherCall.STATUS_FINISHED)) {
          AmpmApp.analytics.logEvent("game_played");
          IntentHelper.processGameFinished(getActivity());

        } else if (intent.getAction().equals(MarkScratchersCall.STATUS_FINISHED)) {
          AmpmApp.analytics.logEvent("game_played_all", "scratchers", String.valueOf(scratchersEventParam));
          IntentHelper.processGameFinished(getActivity());

        } else if (intent.getAction().equals(MarkScratcherCall.STATUS_FAILED) || intent.getAction().equals(MarkScratchersCall.STATUS_FAILED)) {
          // The message comes from the "error_key" extra; when it is absent, showErrorDialog falls
          // back to the default text.
          showErrorDialog(intent.getStringExtra("error_key"));
        }
      }
    };
  }

  private void showErrorDialog(String errorMessage) {
    AmpmApp.displayDialog(errorMessage == null ? DEFAULT_ERROR_MESSAGE : errorMessage, getActivity());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The grid's resources are released when the fragment itself is destroyed, using the binding
    // kept from onCreateView.
    binding.scratcherGrid.releaseResources();
  }
}
