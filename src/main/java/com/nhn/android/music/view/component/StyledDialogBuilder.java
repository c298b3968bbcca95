/*
 * Material dialog builder that applies the app's colours, text sizes, width and accessibility
 * descriptions. build sets the colour options and turns off cancelling on outside touch before the
 * library builds the dialog. It then styles the built dialog's window and views. show builds the
 * dialog, shows it when a context is present, and catches a bad window token so a window that is
 * gone does not crash the app.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.nhn.android.music.R;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ResourceUtils;

class StyledDialogBuilder extends com.afollestad.materialdialogs.MaterialDialog.Builder {

    StyledDialogBuilder(@NonNull Context context) {
        super(context);
    }

    @Override
    public MaterialDialog show() {
        // Returns the built dialog even when showing was skipped or failed, so callers cannot
        // assume it is visible.
        MaterialDialog dialog = build();
        try {
            if (getContext() != null) {
                dialog.show();
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        return dialog;
    }

    private void styleDialog(MaterialDialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // The width comes from the dialog_width resource, which may be pixels, a share of
            // screen width or wrap content. The height wraps the content.
            window.setLayout(DialogFactory.getDimensionPixels(context, R.dimen.dialog_width), WindowManager.LayoutParams.WRAP_CONTENT);
        }

        TextView title = dialog.getTitleView();
        TextView content = dialog.getContentView();
        MDButton positiveButton = dialog.getActionButton(DialogAction.POSITIVE);
        MDButton neutralButton = dialog.getActionButton(DialogAction.NEUTRAL);
        MDButton negativeButton = dialog.getActionButton(DialogAction.NEGATIVE);

        if (title != null) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }

        if (content != null) {
            content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        if (positiveButton != null) {
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            // Each button is described to accessibility services by its own text.
            AccessibilityDescriptions.setButtonDescription(positiveButton, positiveButton.getText().toString());
        }

        if (neutralButton != null) {
            neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            AccessibilityDescriptions.setButtonDescription(neutralButton, neutralButton.getText().toString());
        }

        if (negativeButton != null) {
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            AccessibilityDescriptions.setButtonDescription(negativeButton, negativeButton.getText().toString());
        }

        // The prompt checkbox exists only in dialogs built with one, hence the null check.
        CheckBox checkbox = (CheckBox) dialog.findViewById(R.id.md_promptCheckbox);

        if (checkbox != null) {
            checkbox.setTextColor(ResourceUtils.getColor(R.color.subtext));
        }
    }

    @Override
    public MaterialDialog build() {
        // These options must be set before super.build, which reads them to create the dialog.
        this.canceledOnTouchOutside(false);
        this.titleColorRes(R.color.maintext);
        this.contentColorRes(R.color.maintext);
        this.positiveColorRes(R.color.c_10be35);
        this.neutralColorRes(R.color.c_10be35);
        this.negativeColorRes(R.color.c_10be35);
        this.widgetColorRes(R.color.c_10be35);
        MaterialDialog dialog = super.build();
        // Styling needs the built views, so it runs after super.build.
        styleDialog(dialog);
        return dialog;
    }
}
