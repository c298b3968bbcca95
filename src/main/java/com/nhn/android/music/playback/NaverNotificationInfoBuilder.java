/*
 * Gathers notification fields through chained setters and hands them to NaverNotificationInfo,
 * whose constructor reads these package-private fields directly. Unset fields default to null
 * strings, display false and groupCode 0.
 */
package com.nhn.android.music.playback;

public class NaverNotificationInfoBuilder {

    String title;
    String message;
    boolean display;
    int groupCode;
    String iconUrl;
    String action;

    public NaverNotificationInfoBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public NaverNotificationInfoBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public NaverNotificationInfoBuilder setDisplay(boolean display) {
        this.display = display;
        return this;
    }

    public NaverNotificationInfoBuilder setGroupCode(int groupCode) {
        this.groupCode = groupCode;
        return this;
    }

    public NaverNotificationInfoBuilder setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public NaverNotificationInfoBuilder setAction(String action) {
        this.action = action;
        return this;
    }

    /**
     * Each call creates a separate instance from the current field values, so one builder can
     * produce several objects that differ only in what was set between calls.
     */
    public NaverNotificationInfo build() {
        return new NaverNotificationInfo(this);
    }
}
