/*
 * Shows or hides the soft keyboard for an EditText. Both methods ignore null arguments and refuse
 * to run off the main thread, logging and returning.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    private static final String TAG = "ba";

    /**
     * Requests focus now and asks InputMethodManager to show the keyboard 200 ms later; errors in
     * that call are ignored.
     */
    public static void showKeyboard(final Context context, final EditText edit) {
        if (context == null || edit == null) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger2.error(TAG, "this is not main looper");
            return;
        }

        // Binds to the current looper, which the check above guarantees is the main one.
        Handler handler = new Handler();

        edit.requestFocus();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputMethodManager.showSoftInput(edit, 0);
                } catch (Exception e) {
                    // ignore exception.
                }
            }
        }, 200);

    }

    /**
     * Clears focus first, then hides using the field's window token; errors are ignored.
     */
    public static void hideKeyboard(final Context context, final EditText edit) {
        if (context == null || edit == null) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            Logger2.error(TAG, "this is not main looper");
            return;
        }

        edit.clearFocus();

        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        } catch (Exception e) {
            // ignore exception.
        }
    }
}
