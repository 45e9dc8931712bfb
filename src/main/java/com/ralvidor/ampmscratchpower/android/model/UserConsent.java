/*
 * Interface fields are implicitly public static final, so these four are shared constants rather
 * than per-object values.
 */
package com.ralvidor.ampmscratchpower.android.model;

public interface UserConsent
{
    final String id = null;
    final String type = null;
    final String version = null;

    boolean accepted = false;
}
