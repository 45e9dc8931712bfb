package com.ralvidor.ampmscratchpower.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvidor.ampmscratchpower.android.AppTest;
import com.ralvidor.ampmscratchpower.android.api.SaveAroundProfileDetailsCall;
import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.app.AmpmFeatureManager;
import com.ralvidor.ampmscratchpower.android.app.AmpmLocationManager;
import com.ralvidor.ampmscratchpower.android.model.Profile;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Deals, Scan, Rewards and Stores tabs and the invite screen, tapped from Home, against the backend stand-in. */
public class TabsTest extends AppTest {
    private HomeActivity home;

    /** The process's profile, cached lists and flags are static: each test starts from none. */
    @Before
    public void signInAtTheFirstStore() throws Exception {
        Field profile = Profile.class.getDeclaredField("instance");
        profile.setAccessible(true);
        profile.set(null, null);
        AmpmApp.profile = Profile.getInstance(RuntimeEnvironment.getApplication());
        AmpmData.setStoreLocations(null);
        AmpmData.setGeoLocatedStoresForReward(null);
        AmpmData.setRestrictedItems(null);
        AmpmData.setAgeVerificationTile(null);
        AmpmData.setAltIdEligible(false);
        signIn();
        at(34.0522, -118.2437);
    }

    /** Opens Home, waits for its punch cards, and taps the tab. */
    private void tab(int id) throws Exception {
        home = start(HomeActivity.class, null);
        // Home has the punch cards, and the device's place, as a user finds them before a tap.
        runUntil(() -> shows(home, "Hot Food Club") && AmpmLocationManager.getInstance(home).getCurrentBestLocation() != null);
        home.findViewById(id).performClick();
        runUntil(() -> Navigation.findNavController(home, R.id.nav_host_fragment).getCurrentDestination().getId() == id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shows(String text) {
        return shows(home, text);
    }

    private boolean visible(int id) {
        return home.findViewById(id).isShown();
    }

    private Intent started() {
        return shadowOf(home).getNextStartedActivity();
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The tile (a row of a list) that shows the text, its list scrolled to it. */
    private View tile(String text) {
        View tile = tile(home.getWindow().getDecorView(), text);
        if (tile == null) {
            throw new AssertionError("No tile " + text + " in " + texts(home));
        }
        return tile;
    }

    private static View tile(View view, String text) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                View row = list.getLayoutManager().findViewByPosition(i);
                if (row != null && texts(row).contains(text)) {
                    return row;
                }
            }
        } else if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View tile = tile(((ViewGroup) view).getChildAt(i), text);
                if (tile != null) {
                    return tile;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A pull down the list: the spinner's layout hands it to the screen's refresh listener. */
    private static void pullDown(View list) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
    }

    private int count(int list) {
        return ((RecyclerView) home.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void dealsTabShowsTheCampaignsInTheirSections() throws Exception {
        AmpmData.setHasNewDeals(true);
        tab(R.id.nav_deals);
        runUntil(() -> !AmpmData.hasNewDeals());
        // The first featured offer on top with its redemptions left; the other offers, the bonus ones
        // apart, less the restricted ones; the one ad, which opens its page.
        assertTrue(visible(R.id.featured_promotion_view) && shows("3"));
        assertEquals(2, count(R.id.app_deals_view));
        assertTrue(texts(home).toString(), shows("Energy drinks 2 for $4"));
        assertEquals(1, count(R.id.bonus_deals_view));
        assertTrue(shows("Bonus scratcher with a car wash"));
        assertEquals(1, count(R.id.ads_view));
        ((RecyclerView) home.findViewById(R.id.ads_view)).getChildAt(0).performClick();
        assertEquals("https://media.example/car_wash.html", started().getDataString());
        // Not opted in to 21+ offers: no restricted row, no tile.
        assertFalse(visible(R.id.restricted_offers_layout) || visible(R.id.restricted_offers_tobacco_layout));
        assertFalse(shows("$1 off any cigarette pack"));
        assertFalse(AmpmData.hasNewDeals());
        // An offer with a pop-up image shows it.
        tile("Two hot dogs for $3").performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.pop_up_image).isShown());
        ShadowDialog.getLatestDialog().dismiss();
        // A new campaign on the server shows once the list is pulled down.
        JsonObject campaign = backend.data().getAsJsonArray("campaigns").get(4).getAsJsonObject().deepCopy();
        campaign.addProperty("title", "Free donut with any coffee");
        backend.data().getAsJsonArray("campaigns").add(campaign);
        pullDown(home.findViewById(R.id.swipe_refresh_layout));
        runUntil(() -> count(R.id.app_deals_view) == 3);
        tile("Free donut with any coffee");
    }

    @Test
    public void restrictedDealsOnlyForAVerifiedOptedInUser() throws Exception {
        AmpmApp.profile.setShowRestrictedContent(true);
        tab(R.id.nav_deals);
        runUntil(() -> shows("Verify your age for 21+ deals"));
        // Opted in but not verified: the age-verification tile alone, which opens the verification.
        assertFalse(texts(home).toString(), shows("Six-pack for $7"));
        tile("Verify your age for 21+ deals").performClick();
        assertEquals(AgeVerificationActivity.class.getName(), started().getComponent().getClassName());
        AmpmApp.profile.setIdentityVerified(true);
        tab(R.id.nav_deals);
        runUntil(() -> shows("Six-pack for $7"));
        assertTrue(shows("$1 off any cigarette pack"));
        assertFalse(shows("Verify your age for 21+ deals"));
        // A restricted offer with a link asks before it leaves the app.
        tile("Six-pack for $7").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals("https://media.example/six_pack.html", started().getDataString());
        // Opted out elsewhere: back on the tab, the restricted rows are gone.
        ActivityController<?> screen = opened.get(opened.size() - 1);
        screen.pause();
        AmpmApp.profile.setShowRestrictedContent(false);
        screen.resume();
        assertFalse(visible(R.id.restricted_offers_tobacco_layout) || visible(R.id.restricted_offers_alcohol_layout));
    }

    @Test
    public void rewardsTabShowsEarnedAndLockedRewards() throws Exception {
        AmpmData.setHasNewRewards(true);
        tab(R.id.nav_rewards);
        runUntil(() -> !AmpmData.hasNewRewards() && shows("A month of streaming") && shows("Weekend trip")
                && shows("Free hot food item"));
        // Earned: club, scratcher, partner, special and pop-up; locked placeholders from the catalogue.
        for (String reward : new String[] {"Free fountain drink", "$500 gas card", "Two concert tickets",
                "Free candy bar", "A month of music", "Invite a friend"}) {
            tile(reward);
        }
        assertFalse(AmpmData.hasNewRewards());
        // The partner reward copies its code and opens its link with it.
        tile("A month of streaming").performClick();
        assertEquals("STREAM-42", clipboard());
        assertEquals("https://partner.example/redeem?code=STREAM-42", started().getDataString());
        // The third-party pop-up reward is claimed by email.
        tile("Two concert tickets").performClick();
        assertEquals(Intent.ACTION_SEND, ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The club reward's stores are all farther than the store radius: the not-at-store overlay.
        runUntil(() -> tile("Free hot food item").findViewById(R.id.not_at_store_overlay).isShown());
        assertTrue(tile("Free hot food item").findViewById(R.id.not_at_store_overlay).isShown());
    }

    @Test
    public void notAtStoreOverlayStaysHiddenAtAClubStore() throws Exception {
        at(34.0540, -118.2450);
        tab(R.id.nav_rewards);
        runUntil(() -> shows("Free hot food item") && AmpmData.getGeoLocatedStoresForReward() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tile("Free hot food item").findViewById(R.id.not_at_store_overlay).isShown());
    }

    @Test
    public void scanTabShowsTheBarcodeAndTheAltIdAtAnEligibleSite() throws Exception {
        // The loyalty profile, as the sign-in fetches it.
        new SaveAroundProfileDetailsCall(RuntimeEnvironment.getApplication()).executeSync();
        // The flags, as the start reads them: stubs/flags.json turns Save to wallet on.
        AmpmFeatureManager.initAsync((AmpmApp) RuntimeEnvironment.getApplication(), null);
        runUntil(AmpmFeatureManager::isSaveBarcodeToGoogleWalletEnabled);
        tab(R.id.nav_scan);
        runUntil(() -> texts(home).stream().anyMatch(text -> text.startsWith("Loyalty ID:")));
        assertTrue(texts(home).toString(), shows("700100200300"));
        assertTrue(((BitmapDrawable) ((ImageView) home.findViewById(R.id.barcode_image_view_id)).getDrawable()).getBitmap() != null);
        // One barcode block, however often the view is refreshed.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.barcode)).getChildCount());
        assertTrue(texts(home).stream().anyMatch(text -> text.startsWith("Loyalty ID:") && text.endsWith("0100")));
        // Save to wallet: the stand-in's pass opens in Google Wallet.
        home.findViewById(R.id.save_to_google_pay).performClick();
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = started()) != null);
        assertTrue(next[0].getDataString(), next[0].getDataString().startsWith("https://pay.google.com/gp/v/save/eyJ"));
    }

    @Test
    public void scanTabOutsideEveryEligibleSiteHidesTheAltId() throws Exception {
        at(34.0400, -118.2600);
        tab(R.id.nav_scan);
        runUntil(() -> shows(home.getString(R.string.scan_title_without_alt_id)));
        assertTrue(shows(home.getString(R.string.scan_title_without_alt_id)));
        assertFalse(home.findViewById(R.id.layout_alt_id).isShown());
    }

    private GoogleMap map() {
        Fragment stores = home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) stores.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(it -> map[0] = it);
        return map[0];
    }

    /** The markers the map stand-in holds. */
    private int markers() throws Exception {
        Field markers = GoogleMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        return ((List<?>) markers.get(map())).size();
    }

    /** The camera moved: the debounced search runs once its interval has passed. */
    private void move(double latitude, double longitude, float zoom) {
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private int rows() {
        return count(R.id.stores_view);
    }

    @Test
    public void storesTabListsTheStoresInTheMapsView() throws Exception {
        tab(R.id.nav_stores);
        runUntil(() -> rows() == 3);
        assertEquals(3, markers());
        assertTrue(texts(home).toString(), shows("(213) 555-0101") && shows("Car Wash") && shows("0.1 mi"));
        tile("(213) 555-0102").findViewById(R.id.phone).performClick();
        assertEquals("tel:(213) 555-0102", started().getDataString());
        tile("(213) 555-0102").findViewById(R.id.map_icon).performClick();
        assertEquals("geo:0,0?q=34.04,-118.26", started().getDataString());
        // A row's tap pans the map to its store; the search then follows the camera.
        tile("(213) 555-0103").performClick();
        assertEquals(34.078, map().getCameraPosition().target.latitude, 1e-6);
        home.findViewById(R.id.search_maps).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals("geo:0,0?q=ampm", started().getDataString());
    }

    @Test
    public void searchRadiusFollowsTheMapsVisibleRegion() throws Exception {
        tab(R.id.nav_stores);
        runUntil(() -> rows() == 3);
        // Zoomed in on store 1003, the view covers it alone.
        move(34.0780, -118.2700, 15f);
        runUntil(() -> rows() == 1);
        assertTrue(texts(home).toString(), rows() == 1 && shows("(213) 555-0103"));
        // Far away from every store, nothing is found.
        move(40.7128, -74.0060, 10f);
        runUntil(() -> rows() == 0);
        assertEquals(0, markers());
    }

    @Test
    public void inviteFriendsShowsTheReferralCodeToCopyAndShare() throws Exception {
        tab(R.id.nav_rewards);
        runUntil(() -> shows("Weekend trip"));
        tile("Invite a friend").performClick();
        // As on a device, the screen's calls answer once it has resumed and listens: the app's
        // threads are held until then.
        CountDownLatch resumed = new CountDownLatch(1);
        for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
            ((AmpmApp) RuntimeEnvironment.getApplication()).executeInBackground(() -> {
                try {
                    resumed.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        Activity invite = start(InviteFriendsActivity.class, started());
        resumed.countDown();
        runUntil(() -> shows(invite, "SAM-2026") && shows(invite, "Give a friend your invite code: when they sign up with it, you both earn a reward."));
        assertTrue(texts(invite).toString(), shows(invite, "SAM-2026")
                && shows(invite, "Give a friend your invite code: when they sign up with it, you both earn a reward."));
        invite.findViewById(R.id.img_copy_invite_code).performClick();
        assertEquals("SAM-2026", clipboard());
        invite.findViewById(R.id.invite_now_button).performClick();
        Intent share = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Sign up with my invite code SAM-2026"));
    }
}
