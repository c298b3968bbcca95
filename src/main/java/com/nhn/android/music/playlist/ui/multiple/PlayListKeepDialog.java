/*
 * Dialog whose layout, button listeners and widths all come from a PlayListKeepDialogParams. On
 * creation it inflates the layout, wires the two buttons to the listeners, and sizes the window.
 * The width depends on orientation: a dimension resource chosen from the params or a default is
 * resolved to pixels.
 */
package com.nhn.android.music.playlist.ui.multiple;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.nhn.android.music.R;

public class PlayListKeepDialog extends AppCompatDialog {

    /**
     * Read when the dialog is created and laid out; a null value makes onCreate dismiss the dialog
     * at once.
     */
    PlayListKeepDialogParams params;
    /**
     * Set to true while the dialog's window is attached and false after it is detached.
     */
    private boolean attached;

    public PlayListKeepDialog(Context context, PlayListKeepDialogParams params) {
        this(context, R.style.PlayListKeepDialogTheme);
        this.params = params;
    }

    private PlayListKeepDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void bindButtons() {
        if (params == null) {
            return;
        }

        // The layout is expected to hold these ids; a missing button is skipped, so layouts with
        // one button or none also work.
        Button positiveButton = (Button) findViewById(R.id.btn_positive);
        Button negativeButton = (Button) findViewById(R.id.btn_negative);

        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (params.positiveListener != null) {
                        // The positive button reports 0 as the which value and the negative button
                        // reports 1, so listeners shared by both can tell them apart.
                        params.positiveListener.onClick(PlayListKeepDialog.this, 0);
                    }
                }
            });
        }

        if (negativeButton != null) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (params.negativeListener != null) {
                        params.negativeListener.onClick(PlayListKeepDialog.this, 1);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no params or a zero layout id there is nothing to show, so the dialog is dismissed
        // without any content view.
        if (params == null || params.layoutResId == 0) {
            dismiss();
            return;
        }

        this.setContentView(params.layoutResId);

        // Buttons are bound after setContentView, because findViewById finds nothing before the
        // layout is inflated.
        bindButtons();
        applyLayout();
    }

    void applyLayout() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        // The resource id is resolved to pixels here. The height always wraps its content.
        int width = resolveDimension(getContext(),getDialogWidth(getContext()));

        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int getDialogWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A screen narrower than it is tall counts as portrait. Zero widths in the params fall
        // back to the two default dimensions.
        boolean screenSmall = metrics.widthPixels < metrics.heightPixels;
        if (screenSmall) {
            return params != null && params.portraitDialogWidth > 0 ?
                    params.portraitDialogWidth : R.dimen.keep_dialog_width;
        } else {
            return params != null && params.landscapeDialogWidth > 0 ?
                    params.landscapeDialogWidth : R.dimen.mr_dialog_fixed_width_major;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    private static int resolveDimension(Context context, int resId) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        TypedValue value = new TypedValue();
        // Passing true resolves resource references, so the value read is the final dimension or
        // fraction.
        context.getResources().getValue(
                resId, value, true);
        // A dimension becomes pixels. A fraction is taken of the screen width, so 80% on a
        // 1080-pixel-wide screen gives 864. Any other type falls back to WRAP_CONTENT.
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return (int) value.getDimension(metrics);
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            return (int) value.getFraction(metrics.widthPixels, metrics.widthPixels);
        } else {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

}
