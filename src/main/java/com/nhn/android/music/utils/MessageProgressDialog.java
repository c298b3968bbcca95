/*
 * Progress dialog that shows a custom layout with an optional text line in place of the platform's
 * message view. setMessage records the text in a field. onCreate, which runs when the dialog is
 * first shown, copies that text into the layout's text view, or hides the view when no text was
 * set. The static show helpers build, configure and display a dialog in one call.
 */
package com.nhn.android.music.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.music.R;

public class MessageProgressDialog extends ProgressDialog {

    /**
     * Last non-null text passed to setMessage. This class reads it only in onCreate, so a change
     * made after creation does not reach the layout's text view.
     */
    private String message;

    public MessageProgressDialog(Context context) {
        // Defaults to the app's custom dialog theme.
        this(context, R.style.CustomDialogTheme);
    }

    public MessageProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_progress_layout);

        TextView progressText = (TextView) findViewById(R.id.progress_text);
        // Empty or unset text hides the line with GONE, so it takes no space in the layout.
        if (!TextUtils.isEmpty(message)) {
            progressText.setText(message);
            progressText.setVisibility(View.VISIBLE);
        } else {
            progressText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
        // Null is ignored, so the text from an earlier call stays in the field.
        if (message != null) {
            this.message = message.toString();
        }
    }

    public static MessageProgressDialog show(Context context, CharSequence title, boolean indeterminate, boolean cancelable) {
        return show(context, title, indeterminate, cancelable, null);
    }

    public static MessageProgressDialog show(Context context, CharSequence title, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener listener) {
        MessageProgressDialog mDialog = new MessageProgressDialog(context);
        // The title argument becomes the message text, shown through the layout's text line.
        mDialog.setMessage(title);
        mDialog.setIndeterminate(indeterminate);
        mDialog.setCancelable(cancelable);
        mDialog.setOnCancelListener(listener);
        mDialog.show();
        return mDialog;
    }
}
