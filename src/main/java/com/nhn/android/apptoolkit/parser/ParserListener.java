/*
 * Lets one listener serve several parsers, since each call passes back the finished parser with
 * its result.
 */
package com.nhn.android.apptoolkit.parser;

/**
 * Told when a parser has finished a document, with the result of parse().
 */
public interface ParserListener {
    void onParseCompleted(BaseParser parser, int result);
}
