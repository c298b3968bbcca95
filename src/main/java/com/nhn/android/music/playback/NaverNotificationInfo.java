/*
 * Carries the text, icon, action, group code and display flag of a notification attached to a
 * StreamingTrackInfo. Values come from NaverNotificationInfoBuilder through the package-private
 * constructor. display is the only field with a setter, so it alone can change after build.
 */
package com.nhn.android.music.playback;

/**
 * notification(알림) 관련 정보를 기록
 * - display : boolean형
 */
public class NaverNotificationInfo {

    private String title;
    private String message;
    private boolean display;
    private int groupCode;
    private String iconUrl;
    private String action;

    public String getTitle() {
        return title;
    }

    public int getGroupCode() {
        return groupCode;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public String getMessage() {
        return message;
    }

    public String getAction() {
        return action;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Copies each builder field once; string fields left unset on the builder stay null here and
     * groupCode stays 0.
     */
    NaverNotificationInfo(NaverNotificationInfoBuilder builder) {
        title = builder.title;
        message = builder.message;
        display = builder.display;
        groupCode = builder.groupCode;
        iconUrl = builder.iconUrl;
        action = builder.action;
    }

    /**
     * String fields are quoted, so a null one prints as 'null' between the quotes.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("NaverNotification{");
        sb.append("title='").append(title).append('\'');
        sb.append(", msg='").append(message).append('\'');
        sb.append(", isDisplay=").append(display);
        sb.append(", groupCode=").append(groupCode);
        sb.append(", iconUrl='").append(iconUrl).append('\'');
        sb.append(", action='").append(action).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
