/*
 * Holds the auth token shared by SessionClient and its token threads.
 */
package com.galteza.library.network;

public final class SessionState {
    String authToken;

    public SessionState() {
        authToken = null;
    }
}
