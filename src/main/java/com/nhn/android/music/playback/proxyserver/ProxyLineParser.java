/*
 * Rewrites a status line that starts with "ICY " into an HTTP/1.0 status line before the default
 * parser reads it.
 */
package com.nhn.android.music.playback.proxyserver;

import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.message.BasicLineParser;
import org.apache.http.message.ParserCursor;
import org.apache.http.util.CharArrayBuffer;

/**
 * Line parser for proxied streams: a status line of a shoutcast server ("ICY 200 OK") is read as
 * "HTTP/1.0 200 OK"; every other line is parsed as the default parser does.
 */
class ProxyLineParser extends BasicLineParser {

    @Override
    public StatusLine parseStatusLine(CharArrayBuffer buffer, ParserCursor cursor) throws ParseException {
        String line = buffer.substringTrimmed(cursor.getPos(), cursor.getUpperBound());
        if (line.startsWith("ICY ")) {
            // Swapping the 4-character "ICY " for the 9-character "HTTP/1.0 " adds 5 characters,
            // so "ICY 200 OK" (10 characters) becomes "HTTP/1.0 200 OK" (15).
            CharArrayBuffer httpLine = new CharArrayBuffer(line.length() + 5);
            httpLine.append("HTTP/1.0 ");
            httpLine.append(line.substring(4));
            // The caller's cursor indexes the old buffer, so a new cursor spans the whole rebuilt
            // line.
            return super.parseStatusLine(httpLine, new ParserCursor(0, httpLine.length()));
        }
        return super.parseStatusLine(buffer, cursor);
    }
}
