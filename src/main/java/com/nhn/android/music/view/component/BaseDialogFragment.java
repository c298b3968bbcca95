/*
 * Dialog fragment base that builds its dialog through the subclass's buildDialog and keeps it for
 * getDialog(). A fixed tag marks it in the FragmentManager, so showDialog skips showing a second
 * copy and dismissByTag can close it by tag alone.
 */
package com.nhn.android.music.view.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;

public abstract class BaseDialogFragment<T extends AppCompatDialog> extends AppCompatDialogFragment {

    private final String tag;

    private T dialog;

    public BaseDialogFragment(String tag) {
        this.tag = tag;
        // Applies isCancelable(), which is true here and can be overridden by subclasses.
        setCancelable(isCancelable());
    }

    public void showDialog(FragmentManager fm) {
        // A fragment already registered under this tag, from this or another instance, stops the
        // dialog from being shown again.
        if (!isDialogShown(fm)) {
            this.show(fm, tag);
        }
    }

    public T createDialog(Bundle savedInstanceState) {
        // Builds the dialog with the host activity as context and keeps it. Before onCreateDialog
        // runs, getDialog() returns null.
        dialog = buildDialog(getActivity(), savedInstanceState);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(savedInstanceState);
    }

    public T getCreatedDialog() {
        return dialog;
    }

    @Override
    public Dialog getDialog() {
        return getCreatedDialog();
    }

    public boolean isDialogShown(FragmentManager fm) {
        return fm.findFragmentByTag(tag) != null;
    }

    public static void dismissByTag(String tag, FragmentManager fm) {
        AppCompatDialogFragment f = (AppCompatDialogFragment)fm.findFragmentByTag(tag);
        if (f != null) {
            // Dismisses allowing state loss, so this also works after the activity has saved its
            // state.
            f.dismissAllowingStateLoss();
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    public abstract T buildDialog(Context context, Bundle savedInstanceState);
}
