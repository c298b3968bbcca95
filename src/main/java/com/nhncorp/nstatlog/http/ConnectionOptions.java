/*
 * Mutable holder of connection settings whose setters return this for chaining; values never set
 * stay 0 or false.
 */
package com.nhncorp.nstatlog.http;

public class ConnectionOptions {
	
	private int connectTimeout;
	private int readTimeout;
	private boolean forceChunkStreamMode;
	/**
	 * HttpConnectorFactory forces this flag and forceChunkStreamMode on below API 8, overwriting
	 * whatever the caller set.
	 */
	private boolean forceKeepAliveOff;
	
	public int getConnectTimeout() {
		return connectTimeout;
	}
	/**
	 * JdkHttpConnector passes this straight to HttpURLConnection.setConnectTimeout, where 0 means
	 * wait indefinitely.
	 */
	public ConnectionOptions setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
		return this;
	}
	public ConnectionOptions setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
		return this;
	}
	public int getReadTimeout() {
		return readTimeout;
	}
	public boolean isForceKeepAliveOff() {
		return forceKeepAliveOff;
	}
	public ConnectionOptions setForceKeepAliveOff(boolean forceKeepAliveOff) {
		this.forceKeepAliveOff = forceKeepAliveOff;
		return this;
	}
	public boolean isForceChunkStreamMode() {
		return forceChunkStreamMode;
	}
	public ConnectionOptions setForceChunkStreamMode(boolean forceChunkStreamMode) {
		this.forceChunkStreamMode = forceChunkStreamMode;
		return this;
	}
	@Override
	public String toString() {
		return "ConnectionOptions [connectTimeout=" + connectTimeout + ", readTimeout=" + readTimeout + ", forceChunkStreamMode="
				+ forceChunkStreamMode + ", forceKeepAliveOff=" + forceKeepAliveOff + "]";
	}

}
