package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

/** Stand-in for the cast companion library's NoConnectionException (cast SDK, not served). */
public class NoConnectionException extends Exception {
    public NoConnectionException() {
        super();
    }

    public NoConnectionException(String message) {
        super(message);
    }
}
