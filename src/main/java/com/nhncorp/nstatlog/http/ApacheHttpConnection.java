/*
 * Wraps an Apache client response as an HttpConnection, exposing its status and releasing both the
 * response body and the client on close.
 */
package com.nhncorp.nstatlog.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

public class ApacheHttpConnection implements HttpConnection {
	
	private HttpResponse response;
	private HttpClient client;

	public ApacheHttpConnection(HttpClient client, HttpResponse response) {
		this.response = response;
		this.client = client;
	}
	
	@Override
	public int getStatusCode() throws IOException {
		return response.getStatusLine().getStatusCode();
	}

	@Override
	public void close() {
		// The body is drained before the connection manager shuts down; after close this client
		// can no longer send requests.
		consumeEntity(response.getEntity());
		client.getConnectionManager().shutdown();
	}

	private void consumeEntity(final HttpEntity entity) {
	      if (entity == null) {
	             return;
	       }
	       try {
        	   entity.consumeContent();
	       } catch (Exception e) {
	           e.printStackTrace();
	       }
	   }
}
