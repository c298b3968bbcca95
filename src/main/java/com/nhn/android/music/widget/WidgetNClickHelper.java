/*
 * Builds click statistics codes from the sending widget's class name and an action string.
 */
package com.nhn.android.music.widget;

/**
 * Click code of a widget button: the area code the sending provider also uses for its install and
 * delete clicks, a dot, then the action's name.
 */
final class WidgetNClickHelper {

    private WidgetNClickHelper() {
    }

    static String getNClicksCode(String sender, String action) {
        // Only the text after the action's last dot is kept. For example, sender MusicBigWidget
        // with action "x.y.PLAY" gives "wdg.PLAY". An action with no dot is kept whole, because
        // lastIndexOf returns -1.
        return getArea(sender) + "." + action.substring(action.lastIndexOf('.') + 1);
    }

    private static String getArea(String sender) {
        if (MusicBigWidget.class.getName().equals(sender)) {
            return "wdg";
        } else if (MusicBigWidgetEx.class.getName().equals(sender)) {
            return "w52";
        } else if (MusicControlWidget.class.getName().equals(sender)
                || MusicRecognitionWidget.class.getName().equals(sender)) {
            // The two small widgets share one area code.
            return "w41";
        } else if (MusicControlWidgetEx.class.getName().equals(sender)) {
            return "w51";
        } else if (MusicRecognitionWidgetEx.class.getName().equals(sender)) {
            return "m51";
        }
        // The lyric widget has no code of its own; its class name stands in.
        return sender.substring(sender.lastIndexOf('.') + 1);
    }
}
