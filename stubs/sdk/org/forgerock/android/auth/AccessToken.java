// Stand-in for ForgeRock's auth SDK AccessToken (not served here): the id token and the access token's
// value of a signed-in FRUser.
package org.forgerock.android.auth;

public class AccessToken {

    private final String value;
    private final String idToken;

    AccessToken(String value, String idToken) {
        this.value = value;
        this.idToken = idToken;
    }

    public String getValue() {
        return value;
    }

    public String getIdToken() {
        return idToken;
    }
}
