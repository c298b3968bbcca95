/*
 * Abstracts where a request's cookie string comes from.
 */
package com.nhncorp.nstatlog;

public interface CookieRepository {
	String getCookie();
}
