/*
 * Chainable builder for a toast's message and style; build() passes the builder to the NaverToast
 * constructor, and unset fields stay null.
 */
package com.nhn.android.music.model.entry;

/**
 * Chainable builder for NaverToast; no field is required.
 */
public class NaverToastBuilder {

    String msg;
    String style;

    public NaverToastBuilder setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public NaverToastBuilder setStyle(String style) {
        this.style = style;
        return this;
    }

    public NaverToast build() {
        return new NaverToast(this);
    }
}
