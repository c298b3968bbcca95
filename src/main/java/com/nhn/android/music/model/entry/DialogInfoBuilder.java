/*
 * Collects a dialog and a message through chained setters; build copies them into a new
 * DialogInfo, and any field left unset is null there.
 */
package com.nhn.android.music.model.entry;

public class DialogInfoBuilder {

    NaverDialog dialog;
    String message;

    public DialogInfoBuilder() {
    }

    public DialogInfoBuilder setDialog(NaverDialog dialog) {
        this.dialog = dialog;
        return this;
    }

    public DialogInfoBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogInfo build() {
        return new DialogInfo(this);
    }

}
