/*
 * Hosts NLoginGlobalLogoutDialog in a DialogFragment. init must be called before the dialog is
 * created: it stores context, callback and key listener in static fields and the user id on the
 * instance, and onCreateDialog wires them into a fresh dialog. userId goes through the saved
 * instance state, while the statics persist across fragment re-creation until destroy() clears
 * them.
 */
package com.nhn.android.login.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.nhn.android.login.callback.LogoutEventCallBack;

public class NLoginGlobalLogoutDialogFragment extends DialogFragment {
    public static final int LOGOUT_ONLY = 100;
    public static final int DELETE_TOKEN = 200;
    public static final int DELETE_ALL_TOKEN = 300;
    private static Context context;
    private static LogoutEventCallBack callback;
    private static DialogInterface.OnKeyListener keyListener;
    private String userId;
    private NLoginGlobalLogoutDialog logoutDialog;

    /**
     * Clears only the three static fields shared by every instance; the per-instance userId is
     * untouched.
     */
    public static void destroy() {
        context = null;
        callback = null;
        keyListener = null;
    }

    public void init(Context context, String userId, LogoutEventCallBack callback, DialogInterface.OnKeyListener keyListener) {
        NLoginGlobalLogoutDialogFragment.context = context;
        this.userId = userId;
        NLoginGlobalLogoutDialogFragment.callback = callback;
        NLoginGlobalLogoutDialogFragment.keyListener = keyListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A bundle exists only when the system re-creates the fragment, so the first creation
        // keeps the id that init set.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("userId");
        }
        logoutDialog = new NLoginGlobalLogoutDialog(getActivity());
        // userId is a per-instance field, saved in the instance state so a fragment re-created by
        // the system restores it here.
        logoutDialog.setPopupListener(context, userId, callback);
        logoutDialog.setOnKeyListener(keyListener);
        Window w = logoutDialog.getWindow();
        w.setBackgroundDrawableResource(android.R.color.transparent);
        w.requestFeature(Window.FEATURE_NO_TITLE);
        return logoutDialog;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userId", userId);
    }

}
