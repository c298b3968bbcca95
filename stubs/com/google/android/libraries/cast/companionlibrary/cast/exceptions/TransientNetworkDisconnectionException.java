package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

/** Stand-in for the cast companion library's TransientNetworkDisconnectionException (cast SDK, not served). */
public class TransientNetworkDisconnectionException extends Exception {
    public TransientNetworkDisconnectionException() {
        super();
    }

    public TransientNetworkDisconnectionException(String message) {
        super(message);
    }
}
