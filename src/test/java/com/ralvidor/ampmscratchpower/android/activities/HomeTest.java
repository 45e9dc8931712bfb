/*
 * Robolectric tests that drive HomeActivity, and the game, result and dialog screens it leads to,
 * for a user signed in before each test. Most tests first edit the JSON in backend.data(). They
 * then open Home through open(), which starts the activity and waits with runUntil for a condition
 * showing that the data has arrived. The home field is shared by open, shows and texts, so those
 * two readers only work after open has run. The game tests follow one chain, held in scratchAll:
 * Home's Play button, then the game activity, then Scratch all and its confirmation, then the next
 * intent, whose component names the result screen being checked.
 */
package com.ralvidor.ampmscratchpower.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.ralvidor.ampmscratchpower.android.AppTest;
import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.scratchergame.ScratcherGameWonLostActivity;
import com.ralvidor.ampmscratchpower.android.views.ScratcherView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import you.thiago.carouselview.CarouselView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/** The Home tab, opened as the app's sign-in leaves the profile, against the backend stand-in. */
public class HomeTest extends AppTest {
    /**
     * Activity under test. open() replaces it, and a few tests reassign it directly when they need
     * a new Home instance or a controller-built one.
     */
    private HomeActivity home;

    @Before
    public void signInAtTheFirstStore() {
        signIn();
        at(34.0522, -118.2437);
    }

    /**
     * Each call starts a new HomeActivity with no intent. It returns once the condition holds, so
     * open(() -> true) returns as soon as the activity starts.
     */
    private void open(BooleanSupplier until) throws Exception {
        home = start(HomeActivity.class, null);
        runUntil(until);
    }

    /**
     * Delegates to the AppTest overloads for the current home, so these need open() to have run
     * first.
     */
    private boolean shows(String text) {
        return shows(home, text);
    }

    private List<String> texts() {
        return texts(home);
    }

    @Test
    public void dashboardShowsTheScratchersToPlay() throws Exception {
        // Waits for both the summary text and a non-empty carousel, so the page count checked
        // below is not read before the announcements load.
        open(() -> shows("4 scratchers, 1 expiring soon") && ((CarouselView) home.findViewById(R.id.announcements)).getPageCount() > 0);
        // The failure message lists every text on screen, which shows what Home rendered when the
        // summary is missing.
        assertTrue(texts().toString(), shows("4 scratchers, 1 expiring soon"));
        assertTrue(shows("You earned 4 scratchers!"));
        // The banner slides in from past the right edge and stops whole on screen; a tap hides it.
        View banner = home.findViewById(R.id.scratchers_earned);
        // Advances the main looper's clock by two seconds so the banner's slide-in has finished
        // before its position is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Adding the translation to the layout edges gives where the banner is drawn. These two
        // checks hold only if it lies wholly inside its parent's width.
        assertTrue(banner.getLeft() + banner.getTranslationX() >= 0);
        assertTrue(banner.getRight() + banner.getTranslationX() <= ((View) banner.getParent()).getWidth());
        banner.performClick();
        assertFalse(banner.isShown());
        // The stand-in's featured announcements less the restricted one, for a user not opted in.
        assertEquals(2, ((CarouselView) home.findViewById(R.id.announcements)).getPageCount());
        // The tooltip opens a dialog whose rules text carries a link span; the first span's URL is
        // compared.
        home.findViewById(R.id.tooltip_icon).performClick();
        TextView rules = ShadowDialog.getLatestDialog().findViewById(R.id.rules);
        assertEquals("https://media.example/official_rules.html", ((Spanned) rules.getText())
                .getSpans(0, rules.length(), URLSpan.class)[0].getURL());
    }

    @Test
    public void toolbarMoreOpensMoreAndBackReturns() throws Exception {
        open(() -> true);
        home.findViewById(R.id.toolbar_more).performClick();
        // Navigation does not land at once after the click, so the test waits for the controller's
        // current destination to change.
        runUntil(() -> Navigation.findNavController(home, R.id.nav_host_fragment).getCurrentDestination().getId() == R.id.nav_more);
        assertTrue(home.findViewById(R.id.toolbar_back).isShown());
        home.findViewById(R.id.toolbar_back).performClick();
        runUntil(() -> Navigation.findNavController(home, R.id.nav_host_fragment).getCurrentDestination().getId() == R.id.nav_home);
        assertEquals(R.id.nav_home, Navigation.findNavController(home, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void punchCardsShowTheClubs() throws Exception {
        open(() -> shows("Hot Food Club"));
        assertTrue(texts().toString(), shows("Coffee Club"));
        assertTrue(shows("Hot Food Club"));
    }

    @Test
    public void checkInAtTheNearestStoreCountsOnceADay() throws Exception {
        // The button titles come from string resources, so the test follows any change to those
        // texts.
        String checkIn = RuntimeEnvironment.getApplication().getString(R.string.check_in_button_title);
        String checkedIn = RuntimeEnvironment.getApplication().getString(R.string.check_in_button_success);
        open(() -> shows(checkIn));
        home.findViewById(R.id.check_in_button).performClick();
        runUntil(() -> shows(checkedIn));
        assertTrue(texts().toString(), shows(checkedIn));
        // The earned scratcher is in the list now, and the button stays done for today.
        runUntil(() -> shows("5 scratchers, 1 expiring soon"));
        assertTrue(texts().toString(), shows("5 scratchers, 1 expiring soon"));
        // A button that is no longer clickable is how the screen shows today's check-in as done.
        assertEquals(false, home.findViewById(R.id.check_in_button).isClickable());

        // A new day on the device, but the server counted today's check-in already.
        AmpmPrefs.updateLastCheckInDate(home, System.currentTimeMillis() - 86400000L);
        // A new Home instance reads the changed date when it starts.
        home = start(HomeActivity.class, null);
        runUntil(() -> shows(checkIn));
        home.findViewById(R.id.check_in_button).performClick();
        runUntil(() -> shows("You already checked in today. Come back tomorrow!"));
        assertTrue(texts().toString(), shows("You already checked in today. Come back tomorrow!"));
    }

    /** Plays every scratcher from Home's Play button with Scratch all; gives the result screen's intent. */
    private Intent scratchAll() throws Exception {
        home.findViewById(R.id.play_button).performClick();
        // The game activity is started from the intent that Home queued when Play was clicked.
        Activity game = start(ScratcherGameActivity.class, shadowOf(home).getNextStartedActivity());
        game.findViewById(R.id.scratch_all).performClick();
        // Scratch all asks for confirmation first; the dialog's yes button lets the game go on.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // A one-element array lets the lambda store the intent it finds, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(game).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void scratchingAllShowsThePrizesWon() throws Exception {
        // With win/lose animations off, the game goes straight to the prize screen.
        // winAnimationPlaysBeforeThePrizes, which leaves the setting alone, shows the animation
        // screen coming first.
        AmpmPrefs.setAnimationsWinLose(RuntimeEnvironment.getApplication(), false);
        open(() -> shows("4 scratchers, 1 expiring soon"));
        Intent next = scratchAll();
        assertEquals(GameWonMultipleActivity.class.getName(), next.getComponent().getClassName());
        Activity won = start(GameWonMultipleActivity.class, next);
        List<String> texts = texts(won);
        assertTrue(texts.toString(), texts.contains("$500 gas card") && texts.contains("Free fountain drink"));
    }

    @Test
    public void losingCardsLeadToTheLostScreen() throws Exception {
        AmpmPrefs.setAnimationsWinLose(RuntimeEnvironment.getApplication(), false);
        JsonArray items = backend.data().getAsJsonObject("scratchers").getAsJsonArray("items");
        // Walks backwards so each removal shifts only items already visited. Going forwards,
        // removing index 1 would move index 2 into it, and that item would be skipped.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getAsJsonObject().get("is_winner").getAsBoolean()) {
                items.remove(i);
            }
        }
        // After the winners are removed, a single card is left to play.
        open(() -> shows("1 scratcher"));
        Intent next = scratchAll();
        assertEquals(GameLostActivity.class.getName(), next.getComponent().getClassName());
        // The lose screen's images from the stand-in, and no Play again with no card left.
        Activity lost = start(GameLostActivity.class, next);
        assertTrue(lost.findViewById(R.id.logo).isShown());
        assertTrue(!lost.findViewById(R.id.play_again).isShown());
    }

    @Test
    public void lostScreenPlaysAgainWhileCardsAreLeftAndTogglesTheAnimations() throws Exception {
        open(() -> shows("4 scratchers, 1 expiring soon"));
        // Started on its own with an empty intent while Home's list still holds cards, so Play
        // again has a card to go to.
        Activity lost = start(GameLostActivity.class, new Intent());
        lost.findViewById(R.id.animation_toggle).performClick();
        // One click turns the setting off, so it must have been on beforehand.
        assertEquals(false, AmpmPrefs.isAnimationsWinLoseOn(lost));
        lost.findViewById(R.id.play_again).performClick();
        assertEquals(ScratcherGameActivity.class.getName(), shadowOf(lost).getNextStartedActivity().getComponent().getClassName());
        // Play again both starts a new game and finishes the lose screen.
        assertTrue(lost.isFinishing());
    }

    @Test
    public void inviteSectionShowsWithTheConfigsInviteAndOpensTheInviteScreen() throws Exception {
        // Waits until the invite button is on screen, which depends on the app config loaded for
        // Home.
        open(() -> home.findViewById(R.id.invite_friend_button).isShown());
        home.findViewById(R.id.invite_friend_button).performClick();
        assertEquals(InviteFriendsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * ShadowDialog keeps every dialog shown during the test, so this counts across each Home
     * opened. String.valueOf turns a null message into text, so a dialog with no message is simply
     * not counted.
     */
    private static long capMessagesShown() {
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).startsWith("You reached this month's scratcher limit"))
                .count();
    }

    @Test
    public void capMessageShowsOnceAMonth() throws Exception {
        backend.data().getAsJsonObject("scratchers").addProperty("cap_exceeded", true);
        // The first Home waits until the cap message has appeared at least once. The second open
        // starts a new Home, and the count must still be 1 after it finishes loading.
        open(() -> capMessagesShown() > 0);
        open(() -> shows("4 scratchers, 1 expiring soon"));
        assertEquals(1, capMessagesShown());
    }

    @Test
    public void navigateExtraOpensTheTab() throws Exception {
        // Built through a controller rather than start() so that a later intent can be delivered
        // to this same instance with newIntent.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        opened.add(controller);
        home = controller.get();
        // The extra names the tab to open; newIntent hands it to the running activity instead of
        // creating a new one.
        controller.newIntent(new Intent(home, HomeActivity.class).putExtra(HomeActivity.EXTRA_DESTINATION, R.id.nav_stores));
        runUntil(() -> Navigation.findNavController(home, R.id.nav_host_fragment).getCurrentDestination().getId() == R.id.nav_stores);
        assertEquals(R.id.nav_stores, Navigation.findNavController(home, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void participatingStoresListTheClubsStores() throws Exception {
        // The Coffee Club is looked up too, and store 1003 takes part in it.
        backend.data().getAsJsonArray("punch_cards").get(0).getAsJsonObject().addProperty("geolocated", true);
        backend.data().getAsJsonArray("stores").get(2).getAsJsonObject().getAsJsonArray("clubs").add(12);
        // Also waits until AmpmData holds a store list for each club ID, so each dialog opens with
        // its stores already loaded.
        open(() -> shows("Hot Food Club") && AmpmData.getGeoLocatedStoresForPopup(14) != null && AmpmData.getGeoLocatedStoresForPopup(12) != null);
        home.findViewById(R.id.participating_stores_2).performClick();
        Dialog stores = ShadowDialog.getLatestDialog();
        assertEquals("Hot Food Club near you", ((TextView) stores.findViewById(R.id.title)).getText().toString());
        // Stores 1001 and 1002 of the stand-in's data take part in the club.
        assertEquals(2, ((RecyclerView) stores.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        home.findViewById(R.id.participating_stores_1).performClick();
        stores = ShadowDialog.getLatestDialog();
        assertEquals("Coffee Club near you", ((TextView) stores.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ((RecyclerView) stores.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void checkInWithoutLocationAsksForThePermission() throws Exception {
        // With both location permissions denied, tapping check-in has to show the permission
        // dialog with its positive button.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        open(() -> shows("4 scratchers, 1 expiring soon"));
        home.findViewById(R.id.check_in_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).isShown());
    }

    @Test
    public void singleWinLeadsBackToTheRewardsTab() throws Exception {
        AmpmPrefs.setAnimationsWinLose(RuntimeEnvironment.getApplication(), false);
        JsonArray items = backend.data().getAsJsonObject("scratchers").getAsJsonArray("items");
        for (int i = items.size() - 1; i >= 0; i--) {
            // Keeps only the card with ID s3, so a single card is played and the single-win screen
            // follows.
            if (!items.get(i).getAsJsonObject().get("id").getAsString().equals("s3")) {
                items.remove(i);
            }
        }
        open(() -> shows("1 scratcher"));
        Intent next = scratchAll();
        assertEquals(GameWonSingleActivity.class.getName(), next.getComponent().getClassName());
        Activity won = start(GameWonSingleActivity.class, next);
        won.findViewById(R.id.view_rewards).performClick();
        Intent back = shadowOf(won).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so this check fails if no tab is
        // named.
        assertEquals(R.id.nav_rewards, back.getIntExtra(HomeActivity.EXTRA_DESTINATION, 0));
    }

    @Test
    public void winAnimationPlaysBeforeThePrizes() throws Exception {
        open(() -> shows("4 scratchers, 1 expiring soon"));
        Intent next = scratchAll();
        // The animation setting is not changed here, so the game first goes to the win/lose
        // animation screen.
        assertEquals(ScratcherGameWonLostActivity.class.getName(), next.getComponent().getClassName());
        Activity animation = start(ScratcherGameWonLostActivity.class, next);
        ShadowVideoView video = shadowOf((VideoView) animation.findViewById(R.id.video));
        // The video URI has to end with the name of the winning raw resource.
        assertTrue(video.getVideoURIString(), video.getVideoURIString().endsWith("/raw/scratcher_winning_1"));
        // The shadow plays no video, so the test calls the completion listener itself, passing
        // null for the player. The screen then goes on to the prize list.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(GameWonMultipleActivity.class.getName(),
                shadowOf(animation).getNextStartedActivity().getComponent().getClassName());
    }

    /** Drags a finger over the card in rows from the top, drawing it after each move as the screen would. */
    private static void scratch(ScratcherView card, float share) throws Exception {
        // An offscreen bitmap the size of the card stands in for the screen that card.draw paints
        // into after each move.
        Canvas screen = new Canvas(Bitmap.createBitmap(
                card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888));
        // One timestamp is used for every event, because the test only cares about the positions.
        long time = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Rows are 10 px apart and stop before share × height. With height 300 and share 1, y runs
        // 0, 10, … 290, which is 30 rows; share 0 makes no rows, leaving only the down and up
        // events of a tap.
        for (int y = 0; y < card.getHeight() * share; y += 10) {
            for (int x = 0; x <= card.getWidth(); x += 20) {
                // Even rows run left to right and odd rows back from the right edge, so the path
                // zigzags without jumping. For example, row y = 10 gives (10 / 10) % 2 = 1, so it
                // starts at across = width.
                int across = (y / 10) % 2 == 0 ? x : card.getWidth() - x;
                card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, across, y, 0));
                card.draw(screen);
            }
        }
        card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCardEndsOnceItIsScratchedNotAtTheFirstTouch() throws Exception {
        AmpmPrefs.setAnimationsWinLose(RuntimeEnvironment.getApplication(), false);
        open(() -> shows("4 scratchers, 1 expiring soon"));
        home.findViewById(R.id.play_button).performClick();
        ScratcherGameActivity game = start(ScratcherGameActivity.class, shadowOf(home).getNextStartedActivity());
        // The card view lives in the game's first fragment, not in the activity's own layout.
        ScratcherView card = (ScratcherView) game.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.scratcher_grid);
        // The card must be laid out before its width and height can size the rows and the bitmap.
        runUntil(() -> card.getWidth() > 0);
        // A share of 0 sends only a touch down and up, a plain tap.
        scratch(card, 0);
        // Fifty idles with 20 ms sleeps give about a second of real time for any delayed step to
        // run before the test checks that no screen followed the tap.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        // The whole card scratched: it is marked, and its prize is shown.
        scratch(card, 1);
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(GameWonSingleActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
