/*
 * Defaults to false, so only a caller that sets fromStream gets the immediate parse of the stream.
 */
package com.nhn.android.apptoolkit.parser;

/**
 * What HttpParser reads: fromStream means the response is already held in the stream handed to
 * execute, so it is parsed at once on the caller's thread.
 */
public class Request {
    public boolean fromStream = false;
}
