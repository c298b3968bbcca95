/*
 * Collects a confirm dialog's title, message and its OK and cancel buttons through chainable
 * setters. build() hands the builder to the NaverConfirm constructor, which takes whatever has
 * been set.
 */
package com.nhn.android.music.model.entry;

/**
 * Chainable builder for NaverConfirm; no field is required.
 */
public class NaverConfirmBuilder {

    String title;
    String msg;
    NaverButton okButton;
    NaverButton cancelButton;

    public NaverConfirmBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public NaverConfirmBuilder setMessage(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * The button is usually made with NaverButtonBuilder; null leaves the confirm without an OK
     * button value.
     */
    public NaverConfirmBuilder setOkButton(NaverButton okButton) {
        this.okButton = okButton;
        return this;
    }

    public NaverConfirmBuilder setCancelButton(NaverButton cancelButton) {
        this.cancelButton = cancelButton;
        return this;
    }

    /**
     * The builder can be reused, because build() never resets the fields.
     */
    public NaverConfirm build() {
        return new NaverConfirm(this);
    }
}
