/*
 * Kinds of request template; SequentialRequestTemplate reports SEQUENTIAL.
 */
package com.nhn.android.music.request.template;

public enum RequestType {
	NONE,
	REQUEST,
	SEQUENTIAL;
}
