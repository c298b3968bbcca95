/*
 * Holds one equalizer preset entry: a name and a display name set through the setters at
 * construction, plus selected and editable flags that start false and change only through their
 * own setters.
 */
package com.nhn.android.music.player.eq;

public class EqPreset {
    private String name;
    private String displayName;
    private boolean selected = false;
    private boolean editable = false;

    /**
     * Both values pass straight to the setters, so they are stored exactly as given, null
     * included.
     */
    public EqPreset(String name, String displayName) {
        setName(name);
        setDisplayName(displayName);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
