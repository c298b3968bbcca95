/*
 * Hands back the parser itself instead of its context, so one listener can serve several parsers.
 */
package com.nhn.android.apptoolkit.parser;

/**
 * Receives the result of HttpParser.execute; the filled context is parser.getContext().
 */
public interface ResultListener {
    void onResult(int resultCode, HttpParser parser);
}
