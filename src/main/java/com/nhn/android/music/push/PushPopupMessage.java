/*
 * Immutable push message whose fields are copied once from a PushPopupMessageBuilder; the getters
 * only return those values.
 */
package com.nhn.android.music.push;

/**
 * A push message to show as a notification, built by PushPopupMessageBuilder. The type picks the
 * text or the image style; the url scheme is opened when the notification is tapped.
 */
public class PushPopupMessage {
    private final String title;
    private final String text;
    private final String urlScheme;
    private final String type;
    private final String imageUrl;

    /**
     * Package-private, so messages are built only from this package, and reads the builder's
     * fields directly; changing the builder afterwards doesn't change a message already built.
     */
    PushPopupMessage(PushPopupMessageBuilder builder) {
        this.title = builder.title;
        this.text = builder.text;
        this.urlScheme = builder.urlScheme;
        this.type = builder.type;
        this.imageUrl = builder.imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrlScheme() {
        return urlScheme;
    }

    public String getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
