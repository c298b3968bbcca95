/*
 * A Request with a public index. On the first openStream call it creates a StreamResolver for
 * itself and returns that resolver's open result; later calls return null.
 */
package com.nhn.android.apptoolkit.parser.stream;

import com.nhn.android.apptoolkit.parser.Request;

import java.io.InputStream;

public class StreamSource extends Request {
    public int index;
    StreamResolver resolver;
    
    public InputStream openStream() {
        if(resolver == null) {
            resolver = new StreamResolver(this);
            return resolver.open();
        }
        return null;
    }
}
