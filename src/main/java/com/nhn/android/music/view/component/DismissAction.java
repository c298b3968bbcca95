/*
 * Undoable dismissal: subclasses must supply undo, while the message defaults to null and
 * setDismissed does nothing.
 */
package com.nhn.android.music.view.component;

public abstract class DismissAction {

    public abstract void undo();

    public String getUndoMessage() {
        return null;
    }

    public void setDismissed(boolean dismissed) {
    }
}
