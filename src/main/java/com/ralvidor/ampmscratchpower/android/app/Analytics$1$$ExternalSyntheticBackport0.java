/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.ralvidor.ampmscratchpower.android.app;

public final class Analytics$1$$ExternalSyntheticBackport0 {
}
