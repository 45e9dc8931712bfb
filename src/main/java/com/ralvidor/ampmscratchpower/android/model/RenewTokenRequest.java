package com.ralvidor.ampmscratchpower.android.model;

/**
 * The body of a token renewal: empty, since the grant parameters travel in the query string.
 */
public class RenewTokenRequest {
}
