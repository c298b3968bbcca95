/*
 * Collects the text and action of a NaverButton through setters that each return this builder, so
 * calls can be chained. build() then passes the builder itself to the NaverButton constructor.
 */
package com.nhn.android.music.model.entry;

/**
 * Chainable builder for NaverButton; no field is required.
 */
public class NaverButtonBuilder {

    String text;
    String buttonAction;

    public NaverButtonBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public NaverButtonBuilder setButtonAction(String buttonAction) {
        this.buttonAction = buttonAction;
        return this;
    }

    public NaverButton build() {
        // Each call makes a new NaverButton from the values set so far; an unset field stays null.
        return new NaverButton(this);
    }
}
