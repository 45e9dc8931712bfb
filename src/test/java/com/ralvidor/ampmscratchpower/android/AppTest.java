package com.ralvidor.ampmscratchpower.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.AmpmLocationManager;
import com.ralvidor.ampmscratchpower.android.model.IHubProfileResponse;
import com.ralvidor.ampmscratchpower.android.model.SaveAroundProfileResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the screen tests share: the backend stand-in, the user's sign-in and place, and the screens opened. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;
    /** Screens opened by a test; closed after it, so that none goes on listening to the next one's calls. */
    protected final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // A process holds one broadcast manager, made with the first test's application: each test has its own.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        backend = new Backend();
        backend.start();
    }

    @After
    public void closeScreensAndStopBackend() throws Exception {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        backend.shutdown();
        // A process holds one location manager for its one application; each test has its own.
        Field location = AmpmLocationManager.class.getDeclaredField("instance");
        location.setAccessible(true);
        location.set(null, null);
    }

    /** Leaves the profile as CipWebLoginActivity's sign-in does: the CIP tokens, then the iHub and loyalty profiles. */
    protected static void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        AmpmApp.profile.saveCipAuthInitial("id-token", "access-token");
        AmpmApp.profile.saveIHubUserProfile(new Gson().fromJson(
                "{\"userProfileId\":\"u1\",\"email\":\"sam@mail.example\",\"mobileNumber\":\"5555550100\"}", IHubProfileResponse.class));
        AmpmApp.profile.saveSaveAroundProfile(app, new Gson().fromJson("{}", SaveAroundProfileResponse.class));
    }

    /** Grants the location permission and puts the device at the place given. */
    protected static void at(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the condition holds or 20 s pass. */
    protected static void runUntil(BooleanSupplier until) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!until.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the app's calls have all ended, as a user's pause would let them. */
    protected static void settle() throws Exception {
        Field pool = AmpmApp.class.getDeclaredField("executor");
        pool.setAccessible(true);
        ThreadPoolExecutor calls = (ThreadPoolExecutor) pool.get(AmpmApp.get(RuntimeEnvironment.getApplication()));
        runUntil(() -> calls.getActiveCount() == 0 && calls.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the screen shows the text; buttons show theirs in capitals. */
    protected static boolean shows(Activity screen, String text) {
        return texts(screen).stream().anyMatch(text::equalsIgnoreCase);
    }

    protected static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
