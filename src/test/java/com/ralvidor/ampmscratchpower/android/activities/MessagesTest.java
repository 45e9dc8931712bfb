/*
 * Robolectric tests for preferences, push notifications, in-app pop-ups, tab badges and the More
 * pages of a signed-in user. Home is built through an ActivityController kept in homeScreen, so
 * backAndForth can pause, stop, restart and resume that same instance as the app leaving and
 * returning to the foreground. started() empties the application's queue of started activities.
 * Tests call it before a click so that the next call holds only that click's intents, and
 * nextPopUp polls the same queue for pop-up intents. results() counts local broadcasts for a
 * call's finish action, so a test can wait for a background check it cannot see on screen.
 */
package com.ralvidor.ampmscratchpower.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvidor.ampmscratchpower.android.AppTest;
import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.api.NewAppVersionMessageCall;
import com.ralvidor.ampmscratchpower.android.api.NewOffersCountCall;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.app.Analytics;
import com.ralvidor.ampmscratchpower.android.app.AmpmMessagingService;
import com.ralvidor.ampmscratchpower.android.app.InAppMessage;
import com.ralvidor.ampmscratchpower.android.app.InAppMessageType;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.suke.widget.SwitchButton;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import you.thiago.carouselview.CarouselView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Preferences, push messages, in-app pop-ups and badges, as a signed-in user meets them, against the backend stand-in. */
public class MessagesTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that backAndForth can drive the lifecycle of the same Home instance.
     */
    private ActivityController<HomeActivity> homeScreen;
    private HomeActivity home;

    @Before
    public void signInAndForgetTheLastRun() {
        signIn();
        AmpmData.setHasNewDeals(false);
        AmpmData.setHasNewRewards(false);
        AmpmApp.get(app).setMainNavigateTo(null);
    }

    private void openHome() {
        // setup() takes the activity through create, start and resume, so Home is in the
        // foreground on return.
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        opened.add(homeScreen);
        home = homeScreen.get();
    }

    private int destination() {
        return Navigation.findNavController(home, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    /** The screens the app started since the last call. */
    private List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // Each getNextStartedActivity call removes one intent, so the loop leaves the queue empty.
        // With two pending intents the list gets both, and the next call returns an empty list.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            intents.add(next);
        }
        return intents;
    }

    /** Waits for the pop-up the app opens as it comes to the foreground; null if none comes. */
    private InAppMessage nextPopUp() throws Exception {
        InAppMessage[] message = new InAppMessage[1];
        runUntil(() -> {
            // Every poll drains the queue, so intents other than pop-ups that are started
            // meanwhile are dropped.
            for (Intent intent : started()) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(InAppMessagePopUpActivity.class.getName())) {
                    // The message is read from the same extra key that show() uses when building a
                    // pop-up.
                    message[0] = intent.getParcelableExtra("INTENT_IN_APP_MESSAGE");
                }
            }
            return message[0] != null;
        });
        return message[0];
    }

    private ActivityController<InAppMessagePopUpActivity> show(InAppMessage message) {
        // The pop-up is built straight from a message instead of from the queued intent, so a test
        // controls when it opens and closes.
        Intent intent = new Intent(app, InAppMessagePopUpActivity.class).putExtra("INTENT_IN_APP_MESSAGE", message);
        return Robolectric.buildActivity(InAppMessagePopUpActivity.class, intent).setup();
    }

    /** Counts the broadcasts of a call's result from now on. */
    private static AtomicInteger results(String action) {
        AtomicInteger count = new AtomicInteger();
        // The receiver is never unregistered here, so the counter keeps counting until the test
        // ends. Tests register it just before the step whose result they await.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                count.incrementAndGet();
            }
        }, new IntentFilter(action));
        return count;
    }

    private BottomNavigationView tabs() {
        return home.findViewById(R.id.nav_view);
    }

    /** The stand-in's messages wait, unread and enabled: a prize won, a new feature, the winners and a new version. */
    private void messagesWaiting() {
        // Marks the first reward unread and enables the first message of each of the three listed
        // kinds, making four pop-ups due.
        backend.data().getAsJsonArray("reward_queue").get(0).getAsJsonObject().addProperty("read", false);
        for (String kind : new String[] {"new_feature", "generic", "new_app_version"}) {
            backend.data().getAsJsonObject("messages").getAsJsonArray(kind).get(0).getAsJsonObject().addProperty("is_enabled", true);
        }
    }

    /** The app goes to the background and comes back. */
    private void backAndForth() {
        // Pausing and stopping, then restarting and resuming, reuses the same activity, as when
        // the app returns to the foreground.
        homeScreen.pause().stop();
        homeScreen.restart().resume();
    }

    @Test
    public void preferencesStartFromTheServerAndSyncEachToggle() throws Exception {
        openHome();
        home.findViewById(R.id.toolbar_more).performClick();
        // After each click, waits until the next row exists, since each screen of the More menu
        // opens after its click.
        runUntil(() -> home.findViewById(R.id.account) != null);
        home.findViewById(R.id.account).performClick();
        runUntil(() -> home.findViewById(R.id.preferences) != null);
        home.findViewById(R.id.preferences).performClick();
        runUntil(() -> home.findViewById(R.id.sound_switch) != null);
        // The stand-in has app animations off; the others on.
        assertFalse(((SwitchButton) home.findViewById(R.id.app_animations_switch)).isChecked());
        assertTrue(((SwitchButton) home.findViewById(R.id.sound_switch)).isChecked());
        // A click on the row flips the switch, and the change reaches the backend as the string
        // "false".
        home.findViewById(R.id.sound).performClick();
        runUntil(() -> "false".equals(backend.data().getAsJsonObject("settings").get("sound").getAsString()));
        assertEquals("false", backend.data().getAsJsonObject("settings").get("sound").getAsString());
        // Drains earlier intents so that the first one after the next click is the settings
        // screen.
        started();
        home.findViewById(R.id.notifications).performClick();
        Intent settings = started().get(0);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /** The system hands the message to the app's messaging service; gives the notification shown. */
    private Notification push(String destination) {
        // The service is created through Robolectric, and the message is handed to it directly
        // with the title, body and on_tap_open data keys.
        AmpmMessagingService service = Robolectric.buildService(AmpmMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example").addData("title", "New deals")
                .addData("body", "Fresh deals at your store").addData("on_tap_open", destination).build());
        // The newest notification is last in the list.
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return shown.get(shown.size() - 1);
    }

    @Test
    public void tappedPushMessageOpensTheTabItNamesAndAnUnknownOneStaysHomeOnce() throws Exception {
        // An unknown destination still sets a pending tab. The Home opened next stays on the Home
        // tab and clears that pending value, which the null check proves.
        push("coupons").contentIntent.send();
        runUntil(() -> AmpmApp.get(app).getMainNavigateTo() != null);
        openHome();
        assertEquals(R.id.nav_home, destination());
        assertNull(AmpmApp.get(app).getMainNavigateTo());

        Notification shown = push("rewards");
        assertEquals("New deals", shown.extras.getString(Notification.EXTRA_TITLE));
        shown.contentIntent.send();
        runUntil(() -> AmpmApp.get(app).getMainNavigateTo() != null);
        // The tap opens the app at its launcher, which brings the signed-in user Home.
        assertEquals(SplashActivity.class.getName(), started().get(0).getComponent().getClassName());
        openHome();
        runUntil(() -> destination() == R.id.nav_rewards);
        assertEquals(R.id.nav_rewards, destination());
    }

    @Test
    public void prizeWinnerPopUpIsReadAndClaimedByEmail() throws Exception {
        messagesWaiting();
        openHome();
        InAppMessage message = nextPopUp();
        assertEquals(InAppMessageType.PrizeWinner, message.getType());
        ActivityController<InAppMessagePopUpActivity> screen = show(message);
        opened.add(screen);
        InAppMessagePopUpActivity popUp = screen.get();
        assertTrue(texts(popUp).toString(), shows(popUp, "CONGRATULATIONS") && shows(popUp, "YOU WON A $100 Gas Card"));
        // Showing the prize pop-up marks the reward as read in the backend.
        runUntil(() -> backend.data().getAsJsonArray("reward_queue").get(0).getAsJsonObject().get("read").getAsBoolean());
        assertTrue(backend.data().getAsJsonArray("reward_queue").get(0).getAsJsonObject().get("read").getAsBoolean());
        // Drains earlier intents, so the next intent the pop-up starts comes from the CTA click.
        started();
        popUp.findViewById(R.id.cta_button).performClick();
        Intent[] email = new Intent[1];
        runUntil(() -> (email[0] = shadowOf(popUp).getNextStartedActivity()) != null);
        // The email is wrapped as the chooser's EXTRA_INTENT, and its body carries the signed-in
        // user's full name.
        Intent claim = email[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(claim.getStringExtra(Intent.EXTRA_TEXT), claim.getStringExtra(Intent.EXTRA_TEXT).contains("Full Name: Sam Rivera"));
    }

    @Test
    public void popUpsComeOneAForegroundInPriorityOrderAndEachOnce() throws Exception {
        messagesWaiting();
        openHome();
        List<InAppMessageType> seen = new ArrayList<>();
        // Four rounds, each waiting for a pop-up, opening and closing it, then returning to the
        // foreground to let the next one come.
        for (int i = 0; i < 4; i++) {
            InAppMessage message = nextPopUp();
            assertTrue(seen.toString(), message != null);
            seen.add(message.getType());
            show(message).pause().stop().destroy();
            if (message.getType() == InAppMessageType.PrizeWinner) {
                // Waits for the prize to be marked read before the next foreground, so the same
                // prize is not offered again.
                runUntil(() -> backend.data().getAsJsonArray("reward_queue").get(0).getAsJsonObject().get("read").getAsBoolean());
            }
            backAndForth();
        }
        assertEquals(List.of(InAppMessageType.PrizeWinner, InAppMessageType.NewFeature, InAppMessageType.AllWinners,
                InAppMessageType.NewAppVersion), seen);
        // Each was shown once: the last check has run, and nothing is left to show.
        AtomicInteger lastCheck = results(NewAppVersionMessageCall.Companion.getSTATUS_FINISHED());
        runUntil(() -> lastCheck.get() > 0);
        assertTrue(started().stream().noneMatch(intent -> intent.getComponent() != null
                && intent.getComponent().getClassName().equals(InAppMessagePopUpActivity.class.getName())));
    }

    @Test
    public void newVersionPopUpComesAfterChecksWithNothingAndOpensTheStoreListing() throws Exception {
        // No prize, new feature or winners message (the generic messages come back with no body):
        // the checks go on to the new version.
        messagesWaiting();
        // With the reward read, no new feature and no generic message, only the new-version
        // message is left to show.
        backend.data().getAsJsonArray("reward_queue").get(0).getAsJsonObject().addProperty("read", true);
        backend.data().getAsJsonObject("messages").add("new_feature", new JsonArray());
        backend.data().getAsJsonObject("messages").add("generic", JsonNull.INSTANCE);
        openHome();
        InAppMessage message = nextPopUp();
        assertEquals(InAppMessageType.NewAppVersion, message.getType());
        ActivityController<InAppMessagePopUpActivity> screen = show(message);
        opened.add(screen);
        assertTrue(texts(screen.get()).toString(), shows(screen.get(), "A new version is out"));
        screen.get().findViewById(R.id.cta_button).performClick();
        // The CTA opens a view intent whose data is the app store URL held in preferences.
        assertEquals(AmpmPrefs.getAppStoreUrl(app), shadowOf(screen.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void badgesCountNewItemsSinceTheLastVisit() throws Exception {
        openHome();
        // The stand-in has new offers and a new reward since the first run.
        runUntil(() -> tabs().getBadge(R.id.nav_deals) != null && tabs().getBadge(R.id.nav_rewards) != null);
        assertTrue(tabs().getBadge(R.id.nav_deals).isVisible());
        assertTrue(tabs().getBadge(R.id.nav_rewards).isVisible());
        tabs().findViewById(R.id.nav_deals).performClick();
        runUntil(() -> !tabs().getBadge(R.id.nav_deals).isVisible());
        assertFalse(tabs().getBadge(R.id.nav_deals).isVisible());
        // Back on Home (the Deals tab clears its badge while open). Nothing new since the visit: no
        // badge on the next return; an offer added later brings it back.
        tabs().findViewById(R.id.nav_home).performClick();
        runUntil(() -> destination() == R.id.nav_home);
        // Registered before backAndForth, so it catches the offers count made on that return.
        AtomicInteger counted = results(NewOffersCountCall.STATUS_FINISHED);
        backAndForth();
        runUntil(() -> counted.get() > 0);
        assertFalse(tabs().getBadge(R.id.nav_deals).isVisible());
        // Adds an offer timestamped 60 s in the future, which is newer than the last visit, so the
        // next count finds it.
        backend.data().getAsJsonObject("new_items").getAsJsonArray("Offers").add(Instant.now().plusSeconds(60).toString());
        backAndForth();
        runUntil(() -> tabs().getBadge(R.id.nav_deals).isVisible());
        assertTrue(tabs().getBadge(R.id.nav_deals).isVisible());
    }

    @Test
    public void moreOpensTheTutorialAndTheHelpPages() throws Exception {
        openHome();
        home.findViewById(R.id.toolbar_more).performClick();
        runUntil(() -> home.findViewById(R.id.about) != null);
        started();
        home.findViewById(R.id.about).performClick();
        TutorialActivity tutorial = start(TutorialActivity.class, started().get(0));
        assertTrue(texts(tutorial).toString(), shows(tutorial, app.getString(R.string.tutorial_1_deals)));
        CarouselView carousel = tutorial.findViewById(R.id.carousel);
        // The carousel has six pages, indexed 0 to 5; its ViewPager is the carousel's first child,
        // so item 5 is the last page.
        assertEquals(6, carousel.getPageCount());
        ((ViewPager) carousel.getChildAt(0)).setCurrentItem(5);
        assertTrue(texts(tutorial).toString(), shows(tutorial, app.getString(R.string.tutorial_7_stores)));
        List<String> pages = new ArrayList<>();
        for (int row : new int[] {R.id.faq, R.id.ccpa, R.id.rules}) {
            // Each row starts one view intent; started() takes it and leaves the queue empty for
            // the next row.
            home.findViewById(row).performClick();
            pages.add(started().get(0).getDataString());
        }
        assertEquals(List.of("https://shop.example/app-faq", "https://shop.example/privacy", "https://media.example/official_rules.html"), pages);
        home.findViewById(R.id.contact).performClick();
        // The contact row also uses a chooser; the target email intent sits in EXTRA_INTENT.
        Intent email = started().get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@support.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void marketingLinkKeepsItsPromoCodeForSignUp() throws Exception {
        // This test's application is a new process: its analytics start afresh, as at the app's start.
        Field instance = Analytics.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AmpmApp.analytics = Analytics.getInstance(app);
        // The promo code in the link is padded with encoded spaces (%20), so the saved value
        // proves that the app trims them: " PROMO20 " becomes "PROMO20".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ampm.onelink.me/Ab12?deep_link_value=%20PROMO20%20&media_source=email"));
        // The manifest's intent filters have to send the link to the splash screen.
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SplashActivity splash = start(SplashActivity.class, link);
        // The served AppsFlyer SDK reads the link and hands it to the app's listener. It watches the
        // activities of the first application it started in this JVM, so the test makes the SDK's own call
        // for the launcher's link.
        AppsFlyerLib.getInstance().performOnDeepLinking(link, splash);
        // Waits until the deep-link listener has stored a non-empty promo code.
        runUntil(() -> !AmpmPrefs.getSaveAroundDeepLinkPromoCode(app).isEmpty());
        assertEquals("PROMO20", AmpmPrefs.getSaveAroundDeepLinkPromoCode(app));
    }
}
