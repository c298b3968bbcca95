/*
 * Read-only pair of a dialog and a message, created within this package through the
 * package-private constructor, as DialogInfoBuilder does.
 */
package com.nhn.android.music.model.entry;

public class DialogInfo {

    private NaverDialog dialog;

    private String message;

    public NaverDialog getDialog() {
        return dialog;
    }

    public String getMessage() {
        return message;
    }


    DialogInfo(final DialogInfoBuilder builder) {
        dialog = builder.dialog;
        message = builder.message;
    }

    static class Empty {
    }
}
