/*
 * Base consent reply whose package-private consents array starts empty rather than null.
 */
package com.ralvidor.ampmscratchpower.android.model;

public class UserConsentResponse
{
    UserConsent[] consents = new IHubUserConsent[0];
}
