/*
 * Collects settings for a message popup and applies them to one popup created up front. The
 * constructor sizes the popup to the given anchor dimensions. build inflates the layout first, so
 * the title and message views exist before their text is set. It then applies touch, position,
 * background and animation settings. Each build call reconfigures and returns the same popup
 * instance.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class MessagePopupBuilder {
    private int animationStyle;
    private int gravity;
    private int locationX;
    private int locationY;
    private int titleRes;
    private int messageRes;
    private int layoutRes;
    private boolean focusable;
    private boolean outsideTouchable;
    private boolean dimBackground;
    /**
     * Package-visible so DismissClickListener can dismiss it.
     */
    MessagePopup popup;

    public MessagePopupBuilder(Context context, int anchorWidth, int anchorHeight) {
        popup = new MessagePopup(context);
        popup.setWidth(anchorWidth);
        popup.setHeight(anchorHeight);
    }

    public MessagePopupBuilder setMessageRes(int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public MessagePopupBuilder setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public MessagePopupBuilder setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public MessagePopupBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public MessagePopupBuilder setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    public MessagePopupBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public MessagePopupBuilder setLocationY(int locationY) {
        this.locationY = locationY;
        return this;
    }

    public MessagePopupBuilder setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public MessagePopup build() {
        popup.setContentViewLayout(layoutRes);
        popup.setOutsideTouchable(true);
        popup.setFocusable(focusable);
        popup.setGravity(gravity);
        popup.setLocationX(locationX);
        popup.setLocationY(locationY);
        // The outside-touch value that takes effect is the one given to setOutsideTouchable.
        popup.setOutsideTouchable(outsideTouchable);

        // Zero means unset, so only resource values above zero are applied.
        if (titleRes > 0) {
            popup.setTitle(titleRes);
        }

        if (messageRes > 0) {
            popup.setMessage(messageRes);
        }

        // With dimBackground the popup gets a transparent background and a tap on its content
        // dismisses it. Without it, the background is removed.
        if (dimBackground) {
            popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            popup.getContentView().setOnClickListener(new DismissClickListener(this));
        } else {
            popup.setBackgroundDrawable(null);
        }

        if (animationStyle > 0) {
            popup.setAnimationStyle(animationStyle);
        }

        return popup;
    }
}
