/*
 * Contract with a single no-argument execute method that implementers provide.
 */
package com.ralvidor.ampmscratchpower.android.api;

public interface UserConsentCall {

    void execute();
}
