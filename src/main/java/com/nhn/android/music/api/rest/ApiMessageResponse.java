/*
 * Base for XML replies rooted at message. It maps the optional resultcode, message and error
 * children, skips unknown elements because strict is false, and leaves the typed payload to
 * subclasses.
 */
package com.nhn.android.music.api.rest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "message", strict = false)
public abstract class ApiMessageResponse<T> {

    @Element(name = "resultcode", required = false)
    private String resultCode;

    /**
     * This is a child element that is also named message, nested inside the root of the same name.
     */
    @Element(name = "message", required = false)
    private String message;

    @Element(name = "error", required = false)
    private ApiMessageError error;

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public ApiMessageError getError() {
        return error;
    }

    public abstract T getResult();

    public abstract void setResult(T result);

}
