/*
 * Declares an empty helper class with no members or behavior.
 */
package com.nhn.android.network;

public class HttpRequestHelper {
}
