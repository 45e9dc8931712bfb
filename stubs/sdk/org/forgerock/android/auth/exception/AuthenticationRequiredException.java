// Stand-in for ForgeRock's auth SDK AuthenticationRequiredException (not served here): thrown when the
// current user has no access token left and must sign in again.
package org.forgerock.android.auth.exception;

public class AuthenticationRequiredException extends Exception {

    public AuthenticationRequiredException(String message) {
        super(message);
    }
}
