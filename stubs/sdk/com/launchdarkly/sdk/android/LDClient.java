// Stand-in for LaunchDarkly's Android client LDClient (not served here). There is no flag server: init
// returns the one client at once with the flags of stubs/flags.json, as the flag service would serve them
// to this app; a flag the file does not hold answers the default the caller passes.
package com.launchdarkly.sdk.android;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.launchdarkly.sdk.LDUser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

public class LDClient {

    private static LDClient instance;

    private final JsonObject flags;

    private LDClient(JsonObject flags) {
        this.flags = flags;
    }

    public static synchronized LDClient init(Application application, LDConfig config, LDUser user,
                                             int startWaitSeconds) {
        if (instance == null) {
            try (Reader in = new FileReader("stubs/flags.json")) {
                instance = new LDClient(JsonParser.parseReader(in).getAsJsonObject());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public boolean boolVariation(String flagKey, boolean defaultValue) {
        return flags.has(flagKey) ? flags.get(flagKey).getAsBoolean() : defaultValue;
    }
}
