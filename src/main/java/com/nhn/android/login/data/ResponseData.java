/*
 * A mutable holder filled by setResponseData, or by setResultCode on failure, then read directly
 * through its public fields. mStat starts as SUCCESS, and each failure kind maps to a
 * LoginResultType.
 */
package com.nhn.android.login.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * One HTTP response of the login server: how the request ended (mStat), the status code, the body
 * text, the Set-Cookie values and the body's encoding.
 */
public class ResponseData {

	/** How a request ended; the related login result type is applied over a parsed result. */
	public enum ResponseDataStat {
		/**
		 * SUCCESS maps to null, so a parsed result type is not overridden.
		 */
		SUCCESS(null),
		CONNECTION_FAIL(LoginResult.LoginResultType.CONNECTION_FAIL),
		CONNECTION_TIMEOUT(LoginResult.LoginResultType.CONNECTION_TIMEOUT),
		NO_PEER_CERTIFICATE(LoginResult.LoginResultType.NO_PEER_CERTIFICATE),
		BUSY(LoginResult.LoginResultType.HTTP_CLIENT_BUSY),
		CANCEL(LoginResult.LoginResultType.CANCEL),
		EXCEPTION_FAIL(LoginResult.LoginResultType.UNKNOWN_FAIL);

		private final LoginResult.LoginResultType relatedType;

		ResponseDataStat(LoginResult.LoginResultType relatedType) {
			this.relatedType = relatedType;
		}

		/** The name shown in messages, e.g. "CONNECTION_FAIL". */
		public String getValue() {
			return name();
		}

		/** null for SUCCESS, so the code parsed from the body stays. */
		public LoginResult.LoginResultType getRelatedLoginResultType() {
			return relatedType;
		}
	}

	/**
	 * Stays SUCCESS unless setResultCode is called, so a response with any HTTP status still
	 * counts as success here.
	 */
	public ResponseDataStat mStat = ResponseDataStat.SUCCESS;
	public int mStatusCode;
	public String mContent;
	public List<String> mCookieList;
	public String mErrorDetail;
	/**
	 * Used to decode a body read from a stream, so any other encoding must be set before
	 * setResponseData.
	 */
	public String mXmlEncoding = "utf-8";

	/** Keeps a response; the body is read from contentStream when no text is given. */
	public void setResponseData(int statusCode, String contentText, InputStream contentStream, List<String> headerList) {
		mStatusCode = statusCode;
		// The list is stored as given, not copied.
		mCookieList = headerList;
		// Given text takes priority; the stream is read only when the text is null.
		if (contentText == null && contentStream != null) {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				// Reads 4096-byte chunks until read returns 0 or -1.
				while ((n = contentStream.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				contentText = out.toString(mXmlEncoding);
			} catch (IOException e) {
				// A read failure marks EXCEPTION_FAIL and leaves an empty body.
				setResultCode(ResponseDataStat.EXCEPTION_FAIL, e.getMessage());
				contentText = "";
			}
		}
		mContent = contentText;
	}

	/** Records a failed request: its kind and detail, with an empty body. */
	public void setResultCode(ResponseDataStat stat, String errorDetail) {
		mStat = stat;
		mErrorDetail = errorDetail;
		// An existing body is kept; only a null body becomes "".
		if (mContent == null) {
			mContent = "";
		}
	}

	@Override
	public String toString() {
		return "stat:" + mStat + ", statusCode:" + mStatusCode + ", encoding:" + mXmlEncoding + ", errorDetail:" + mErrorDetail
				+ ", cookies:" + mCookieList + ", content:" + mContent;
	}
}
