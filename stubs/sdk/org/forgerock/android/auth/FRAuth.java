// Stand-in for ForgeRock's auth SDK FRAuth (not served here): start reaches no sign-in service and keeps
// nothing.
package org.forgerock.android.auth;

import android.content.Context;

public class FRAuth {

    public static synchronized void start(Context context) {
    }
}
