package com.google.android.gms.cast;

/** Stand-in for play-services-cast's TextTrackStyle (cast SDK, not served): caption colours. */
public class TextTrackStyle {
    private int foregroundColor;
    private int backgroundColor;

    public int getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
