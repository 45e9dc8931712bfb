// Stand-in for LaunchDarkly's Android client LDConfig (not served here): the stand-in's client reaches no
// flag server, so the mobile key it is built with is not kept.
package com.launchdarkly.sdk.android;

public class LDConfig {

    public static class Builder {

        public Builder mobileKey(String mobileKey) {
            return this;
        }

        public LDConfig build() {
            return new LDConfig();
        }
    }
}
