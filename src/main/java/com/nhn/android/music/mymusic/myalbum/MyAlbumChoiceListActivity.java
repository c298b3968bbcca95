/*
 * Hosts the album-choice fragment in a fragment container, with no transition animation on entry
 * or exit. If the layout cannot be set, it logs the error, shows a toast and finishes. A user who
 * is not logged in is first asked to log in. A successful login adds the fragment, while
 * declining, cancelling or a failed login closes the activity. The fragment gets as its arguments
 * what MyAlbumIntentHelper extracts from the launching intent.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhncorp.nelo2.android.NeloLog;

public class MyAlbumChoiceListActivity extends ParentsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception here ends the activity before the login check or fragment setup run.
        try {
            setContentView(R.layout.fragment_holder);
        } catch (Exception err) {
            NeloLog.error("MY_ALBUM_CHOICE_ACTIVITY", Log.getStackTraceString(err));
            ToastUtils.showResToast(R.string.my_album_choice_activity_not_started);
            finish();
            return;
        }

        setWindowStyle();
        if (!LogInHelper.getInstance().isLoggedIn()) {
            DialogFactory.createDialog(this)
                    .content(R.string.msg_login_require)
                    .positiveText(getString(R.string.title_login))
                    .onPositive((dialog, which) -> requestLogin(dialog, which))
                    .negativeText(getString(R.string.title_btn_cancel))
                    .onNegative((dialog, which) -> onLoginCancelled(dialog))
                    .cancelListener((DialogInterface.OnCancelListener) dialog -> onLoginCancelled(dialog))
                    .show();
        } else {

            // Already logged in: add the fragment at once and suppress the entry animation.
            onEqualizerChanged();
            overridePendingTransition(0, 0);
        }
    }

    private void requestLogin(MaterialDialog dialog, DialogAction which) {
        // The login result decides whether the fragment is shown or the activity closes.
        LogInHelper.getInstance().loginActivity(this, loggedIn -> onLoginChecked(loggedIn));
    }

    private void onLoginChecked(boolean loggedIn) {
        if (loggedIn) {
            onEqualizerChanged();
        } else {
            finish();
        }
    }

    private void onLoginCancelled(DialogInterface dialog) {
        finish();
    }

    public void onEqualizerChanged() {
        // replace swaps out whatever the container holds, so at most one choice fragment sits in
        // it.
        Fragment fragment = Fragment.instantiate(this, MyAlbumChoiceListFragment.class.getName(), MyAlbumIntentHelper.getExtrasFromIntent(getIntent()));

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment, null);
        // commitAllowingStateLoss lets the commit run even when the login callback arrives after
        // state was saved, at the cost of the transaction possibly not surviving a restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected boolean isLandscapeAllowed() {
        return PreferenceHelper.getInstance().isAllowLandscape();
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish keeps every exit path, including the error and cancel paths, free of
        // the closing animation.
        overridePendingTransition(0, 0);

    }
}
