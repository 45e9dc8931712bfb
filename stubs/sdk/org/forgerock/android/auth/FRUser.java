// Stand-in for ForgeRock's auth SDK FRUser (not served here): the current user, none until a sign-in
// makes one (nothing in the app signs in through this SDK), its access token, and logout, which clears
// the current user.
package org.forgerock.android.auth;

import org.forgerock.android.auth.exception.AuthenticationRequiredException;

public class FRUser {

    private static FRUser current;

    private AccessToken accessToken;

    private FRUser(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public static synchronized FRUser getCurrentUser() {
        return current;
    }

    public AccessToken getAccessToken() throws AuthenticationRequiredException {
        if (accessToken == null) {
            throw new AuthenticationRequiredException("No access token: sign in again");
        }
        return accessToken;
    }

    public void logout() {
        synchronized (FRUser.class) {
            if (current == this) {
                current = null;
            }
        }
        accessToken = null;
    }
}
