/*
 * Receives the events a login web page raises: OAuth callback start, token or code arrival, in-app
 * redirects and errors.
 */
package com.ralvidor.ampmscratchpower.android.adapters;

public interface LoginWebCallback {

	void onLogInCallbackStarted();
	void onLogInCallbackToken();
	void onLogInCallbackCode(String code);
	void redirectProfile();
	void redirectRegistration();
    void redirectLogIn();
	void onError(String s);

}
