/*
 * Collects the fields of a popup push message, and build hands the builder itself to
 * PushPopupMessage; unset fields stay null. build does no checking, so a message missing its
 * title, text or URL scheme can be built, and PushManager.showNotification then skips it.
 */
package com.nhn.android.music.push;

public class PushPopupMessageBuilder {
    String title;
    String text;
    String urlScheme;
    String type;
    String imageUrl;
    String footerText;
    String category;


    public PushPopupMessageBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public PushPopupMessageBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public PushPopupMessageBuilder setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
        return this;
    }

    public PushPopupMessageBuilder setType(String type) {
        this.type = type;
        return this;
    }

    public PushPopupMessageBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public PushPopupMessageBuilder setFooterText(String footerText) {
        this.footerText = footerText;
        return this;
    }

    public PushPopupMessageBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public PushPopupMessage build() {
        return new PushPopupMessage(this);
    }
}
