/*
 * Holds a StreamSource along with a "/" separator and an empty prefix, and offers open to obtain
 * an InputStream.
 */
package com.nhn.android.apptoolkit.parser.stream;

import java.io.InputStream;

public class StreamResolver {
    
    StreamSource source;
    String separator = "/";
    String prefix = "";
    
    public StreamResolver(StreamSource source) {
        this.source = source;
    }

    public InputStream open() {
        return null;
    }
}
