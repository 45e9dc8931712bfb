package com.ralvidor.ampmscratchpower.android.model;

/**
 * The Class EmptyResponse.
 */
public class EmptyResponse {
}
