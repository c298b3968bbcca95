/*
 * execute picks the parser by type, binds the context, and then either parses inline or starts a
 * thread named HttpParser. The parser calls back onParseCompleted, which forwards to the
 * ResultListener, so the listener runs on whichever thread did the parsing. The request must be
 * configured before execute, since fromStream is read there.
 */
package com.nhn.android.apptoolkit.parser;

import java.io.InputStream;

/**
 * Parses a response into a ParseContext with the XML (TYPE_XML) or JSON (TYPE_JSON) parser and
 * hands the result to a ResultListener. A request marked fromStream is parsed on the caller's
 * thread; otherwise the stream is read on a worker thread.
 */
public class HttpParser implements ParserListener {
    public static final int TYPE_XML = 0;
    public static final int TYPE_JSON = 1;

    final int type;
    final Request request = new Request();
    BaseParser parser;
    ResultListener resultListener;

    public HttpParser(int type) {
        this.type = type;
    }

    public Request getRequest() {
        return request;
    }

    public ParseContext getContext() {
        // Null until the first execute.
        return parser != null ? parser.getContext() : null;
    }

    public void execute(final InputStream in, ParseContext context, ResultListener listener) {
        // Each execute replaces the parser and the listener, so getContext reflects the latest
        // call.
        resultListener = listener;
        // Any type other than TYPE_JSON, not only TYPE_XML, gets the XML parser.
        parser = (type == TYPE_JSON) ? new JsonParser(this) : new XmlParser(this);
        parser.setContext(context);

        if (request.fromStream) {
            parser.parseStream(in);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    parser.parseStream(in);
                }
            }, "HttpParser").start();
        }
    }

    @Override
    public void onParseCompleted(BaseParser parser, int result) {
        if (resultListener != null) {
            resultListener.onResult(result, this);
        }
    }
}
