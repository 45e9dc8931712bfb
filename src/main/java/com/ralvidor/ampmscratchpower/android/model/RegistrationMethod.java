package com.ralvidor.ampmscratchpower.android.model;

/**
 * How the user signed up. Kept on the Profile; its name is what the "reg_additional_info" event
 * logs.
 */
public enum RegistrationMethod {
    EMAIL,
    PHONE,
    GOOGLE,
    FACEBOOK
}
