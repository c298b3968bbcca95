/*
 * Gathers the parts of a dialog description: whether to show it, its type string, and one alert,
 * toast, confirm or bottom layer. Setters chain, and build() passes the builder to the NaverDialog
 * constructor.
 */
package com.nhn.android.music.model.entry;

/**
 * Chainable builder for NaverDialog; no field is required.
 */
public class NaverDialogBuilder {

    /**
     * This stays false unless setDisplay(true) is called, since a Java boolean field defaults to
     * false.
     */
    boolean isDisplay;
    String type;
    NaverAlert alert;
    NaverToast toast;
    NaverConfirm confirm;
    NaverBottomLayer bottomLayer;

    public NaverDialogBuilder setDisplay(boolean isDisplay) {
        this.isDisplay = isDisplay;
        return this;
    }

    public NaverDialogBuilder setType(String type) {
        this.type = type;
        return this;
    }

    public NaverDialogBuilder setAlert(NaverAlert alert) {
        this.alert = alert;
        return this;
    }

    public NaverDialogBuilder setToast(NaverToast toast) {
        this.toast = toast;
        return this;
    }

    /**
     * Nothing here stops alert, toast, confirm and bottomLayer from all being set at once; type is
     * stored as given and is not checked against them.
     */
    public NaverDialogBuilder setConfirm(NaverConfirm confirm) {
        this.confirm = confirm;
        return this;
    }

    public NaverDialogBuilder setBottomLayer(NaverBottomLayer bottomLayer) {
        this.bottomLayer = bottomLayer;
        return this;
    }

    public NaverDialog build() {
        return new NaverDialog(this);
    }
}
