/*
 * Response type with no payload, used when only the message block of a response root matters;
 * setResult ignores its argument.
 */
package com.nhn.android.music.api.rest;

import org.simpleframework.xml.Root;

@Root(name = "response", strict = false)
public class RestApiErrorResponse extends RestApiResponse {
    @Override
    public Object getResult() {
        return null;
    }

    @Override
    public void setResult(Object result) {

    }
}
