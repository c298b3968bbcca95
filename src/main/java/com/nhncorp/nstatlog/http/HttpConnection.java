/*
 * Minimal view of a sent request: read its status code, then close it.
 */
package com.nhncorp.nstatlog.http;

import java.io.IOException;

public interface HttpConnection {
	int getStatusCode() throws IOException;

	void close();
}
