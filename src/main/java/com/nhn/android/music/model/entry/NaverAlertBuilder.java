/*
 * Collects a title, a message and at most one button, then passes the builder to NaverAlert's
 * constructor.
 */
package com.nhn.android.music.model.entry;

/**
 * Chainable builder for NaverAlert; no field is required.
 */
public class NaverAlertBuilder {

    String title;
    String msg;
    NaverButton button;

    public NaverAlertBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public NaverAlertBuilder setMessage(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * The alert holds one button: the first one added is kept.
     */
    public NaverAlertBuilder addButton(NaverButton button) {
        // Later buttons are ignored silently: adding A then B keeps A, and a null first call
        // leaves the slot open for the next.
        if (this.button == null) {
            this.button = button;
        }
        return this;
    }

    public NaverAlert build() {
        return new NaverAlert(this);
    }
}
