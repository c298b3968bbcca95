/*
 * A subclass supplies setContext and parse. Callers use parseStream, which runs parse on the
 * calling thread and then reports the same result code to the listener. The binding vectors, name
 * and valid are working state that subclasses share while one stream is parsed.
 */
package com.nhn.android.apptoolkit.parser;

import java.io.InputStream;
import java.util.Vector;

/**
 * Common state of the annotation-driven parsers: the context being filled and its field bindings.
 * pendingBindings hold single values (removed once set), completedBindings hold collections.
 */
public abstract class BaseParser {
    protected ParserListener listener;
    protected ParseContext context;

    protected Vector<ObjectBinding> allBindings = new Vector<ObjectBinding>();
    protected Vector<ObjectBinding> pendingBindings = new Vector<ObjectBinding>();
    protected Vector<ObjectBinding> completedBindings = new Vector<ObjectBinding>();

    protected ObjectBinding lastBinding;
    protected ObjectBinding currentBinding;

    /** Name of the most recent element or key. */
    protected String name;

    /** Set to stop parsing early. */
    protected boolean valid = false;

    public BaseParser(ParserListener listener) {
        this.listener = listener;
    }

    public abstract boolean setContext(ParseContext context);

    public abstract int parse(InputStream in);

    public ParseContext getContext() {
        return context;
    }

    /**
     * Parses the stream and tells the listener the result.
     */
    public int parseStream(InputStream in) {
        // The listener is told even when parse fails, with whatever code parse returned.
        int result = parse(in);
        // A null listener is allowed; the result is then only returned.
        if (listener != null) {
            listener.onParseCompleted(this, result);
        }
        return result;
    }
}
