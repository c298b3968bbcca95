package com.nhncorp.nstatlog.http;

import java.io.IOException;
import java.util.Map;

/**
 * 구현체인 JDK, Apache Client에서 Exception이 다를때는
 * ApacheHttpConnector, JdkHttpConnector에서 IOException Throw
 *
 */
public interface HttpConnector {
	/**
	 * Implementations report their library-specific failures as IOException.
	 */
	public HttpConnection open(String url, Map<String, Object> headers) throws IOException ;
}
