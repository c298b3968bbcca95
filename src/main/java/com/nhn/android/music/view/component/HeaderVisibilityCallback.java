/*
 * Shows and hides a modal progress dialog for an activity, as a ProgressController. show uses a
 * dialog given to the constructor or builds a ProgressDialog lazily. It records the activity
 * weakly, so dismiss can check it again later without keeping it alive. dismiss acts only after a
 * show and drops the dialog, so the next show builds a fresh one.
 */
package com.nhn.android.music.view.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.ProgressController;
import com.nhn.android.music.utils.activity.ActivityUtils;

import java.lang.ref.WeakReference;

public class HeaderVisibilityCallback implements ProgressController
{
    private Dialog dialog;
    private WeakReference<Activity> activityRef;

    public HeaderVisibilityCallback()
    {
    }

    public HeaderVisibilityCallback(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void show(Activity act)
    {
        showAnimated(act, false);
    }

    @Override
    public void showAnimated(Activity act, boolean fullscreen)
    {
        // Nothing happens, not even recording the activity, unless ActivityUtils.isFragmentHost
        // accepts it.
        if (!ActivityUtils.isFragmentHost(act))
        {
            return;
        }

        activityRef = new WeakReference<Activity>(act);

        if (dialog == null)
        {
            // The fullscreen flag only picks the dimmed theme, and has no effect once a dialog
            // exists.
            int themeRes = fullscreen ? R.style.DefaultDimProgressBarTheme : R.style.DefaultProgressBarTheme;
            dialog = new ProgressDialog(act, themeRes);
        }

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                onCancelled();
            }
        });

        // The cancel listener is attached on every call, but a dialog that is already showing
        // isn't shown twice.
        if (dialog.isShowing())
        {
            return;
        }

        if (canShow())
        {
            dialog.show();
        }
    }

    @Override
    public void dismiss()
    {
        dismissForced(false);
    }

    @Override
    public void dismissForced(boolean force)
    {
        if (activityRef == null)
        {
            return;
        }

        if (!ActivityUtils.isFragmentHost(activityRef.get()))
        {
            return;
        }

        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public boolean isShowing()
    {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Hook run when the user cancels the dialog; empty here.
     */
    public void onCancelled()
    {

    }

    /**
     * Dialog 표시 여부. 하위 클래스에서 재정의한다.
     */
    public boolean canShow()
    {
        return true;
    }
}
