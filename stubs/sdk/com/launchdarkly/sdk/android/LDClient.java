// Stand-in for LaunchDarkly's Android client LDClient (not served here). There is no flag server: init
// returns the one client at once, and each flag answers the default the caller passes.
package com.launchdarkly.sdk.android;

import android.app.Application;

import com.launchdarkly.sdk.LDUser;

public class LDClient {

    private static LDClient instance;

    private final LDConfig config;
    private final LDUser user;

    private LDClient(LDConfig config, LDUser user) {
        this.config = config;
        this.user = user;
    }

    public static synchronized LDClient init(Application application, LDConfig config, LDUser user,
                                             int startWaitSeconds) {
        if (instance == null) {
            instance = new LDClient(config, user);
        }
        return instance;
    }

    public boolean boolVariation(String flagKey, boolean defaultValue) {
        return defaultValue;
    }
}
