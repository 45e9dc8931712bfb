/*
 * Empty class with no members or behavior.
 */
package com.ralvidor.ampmscratchpower.android.api;

public class CipSignInCall {
}
