// Stand-in for ForgeRock's auth SDK FRAuth (not served here): start keeps the app's context; no sign-in
// service is reached.
package org.forgerock.android.auth;

import android.content.Context;

public class FRAuth {

    static Context appContext;

    public static synchronized void start(Context context) {
        appContext = context.getApplicationContext();
    }
}
