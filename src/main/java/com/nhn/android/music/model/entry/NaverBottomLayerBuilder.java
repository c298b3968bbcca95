/*
 * Collects a message, a style and one button for NaverBottomLayer's constructor.
 */
package com.nhn.android.music.model.entry;

/**
 * Chainable builder for NaverBottomLayer; no field is required.
 */
public class NaverBottomLayerBuilder {

    String msg;
    String style;
    NaverButton button;

    public NaverBottomLayerBuilder setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public NaverBottomLayerBuilder setStyle(String style) {
        this.style = style;
        return this;
    }

    public NaverBottomLayerBuilder setButton(NaverButton button) {
        // Unlike NaverAlertBuilder.addButton this overwrites: the last button set is kept, and
        // null clears it.
        this.button = button;
        return this;
    }

    public NaverBottomLayer build() {
        return new NaverBottomLayer(this);
    }
}
