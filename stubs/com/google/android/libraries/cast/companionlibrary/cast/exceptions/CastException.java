package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

/** Stand-in for the cast companion library's CastException (cast SDK, not served). */
public class CastException extends Exception {
    public CastException() {
        super();
    }

    public CastException(String message) {
        super(message);
    }
}
