/*
 * Base for XML replies rooted at response. It maps the optional message element to RestApiMessage,
 * skips unknown elements, and lets subclasses define the typed payload.
 */
package com.nhn.android.music.api.rest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "response", strict = false)
public abstract class RestApiResponse<T> {

    @Element(required = false)
    private RestApiMessage message;

    public RestApiMessage getMessage() {
        return message;
    }

    public void setMessage(RestApiMessage message) {
        this.message = message;
    }

    public abstract T getResult();

    public abstract void setResult(T result);

}
