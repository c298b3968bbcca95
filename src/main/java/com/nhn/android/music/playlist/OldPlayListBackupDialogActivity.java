/*
 * Dialog-only activity that offers to save a migration string, passed as an intent extra, into one
 * of the user's albums. The positive button opens MyAlbumPopupActivity for a result. When an album
 * comes back, a network request adds tracks using that album id and the migration string, a toast
 * reports saved and duplicate counts, and the activity finishes. The negative button, a cancelled
 * picker, a missing album or an empty extra each finish the activity at once. launch starts it
 * single-top, so a repeat launch reuses the activity through onNewIntent.
 */
package com.nhn.android.music.playlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.R;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.mymusic.myalbum.MyAlbumIntentHelper;
import com.nhn.android.music.mymusic.myalbum.MyAlbumModifyResponse;
import com.nhn.android.music.mymusic.myalbum.MyAlbumPopupActivity;
import com.nhn.android.music.mymusic.myalbum.MyAlbumTrackResult;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ProgressControllers;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhn.android.music.view.component.HeaderVisibilityCallback;

public class OldPlayListBackupDialogActivity extends ParentsActivity {
    private static final String TAG = "OldPlayListBackupDialogActivity";

    /**
     * Holds the latest intent's extra; requestWith reads it when the request actually runs.
     */
    String migration;
    /**
     * Created on the first album result and reused for later requests.
     */
    HeaderVisibilityCallback progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        handleIntent(getIntent());

        // No transition animation on open, matching the override in finish().
        overridePendingTransition(0, 0);
    }

    private void handleIntent(Intent intent) {
        final int resId = R.string.alert_failed_migration_database_backup;
        migration = intent.getStringExtra("dialog_migration");
        // Without a migration string there is nothing to save, so the activity closes at once.
        if (TextUtils.isEmpty(migration)) {
            finish();
            return;
        }

        // Not cancelable, so the dialog closes only through one of its two buttons.
        DialogFactory.createDialog(this)
                .content(resId)
                .cancelable(false)
                .positiveText(R.string.old_db_backup_my_list).onPositive((dialog, which) -> openMyAlbumPopup(dialog, which))
                .negativeText(R.string.confirm).onNegative((dialog, which) -> onCancelClick(dialog, which))
                .show();
    }

    private void openMyAlbumPopup(MaterialDialog dialog, DialogAction which) {
        Intent intent = new Intent(this, MyAlbumPopupActivity.class);
        // Request code 9991 is matched again in onActivityResult.
        startActivityForResult(intent, 9991);
    }

    private void onCancelClick(MaterialDialog dialog, DialogAction which) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Single-top launches arrive here, replacing migration and showing a new dialog.
        handleIntent(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the closing transition is replaced with none.
        overridePendingTransition(0, 0);
    }

    @Override
    protected String getScreenName() {
        return ResourceUtils.getString(R.string.screen_playlist_backup_dialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled result finishes the activity, whatever the request code.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish();
            return;
        }

        // Only the album picker's OK result goes on to the request.
        if (requestCode == 9991 && resultCode == Activity.RESULT_OK) {
            final MyAlbum album = MyAlbumIntentHelper.getAlbumFromIntent(data);
            if (album == null) {
                finish();
                return;
            }

            if (progressView == null) {
                progressView = new HeaderVisibilityCallback();
            }

            // The anonymous request manages the progress view: onStart shows it over this
            // activity, and onComplete dismisses it and finishes.
            new NetworkServiceRequest<MyAlbumModifyResponse, MyAlbumApi>(RestfulApiType.MY_MUSIC, MyAlbumApi.class) {
                @Override
                protected void requestWith(MyAlbumApi requestApi, RequestResultHandler handler) {
                    requestApi.addMyAlbumTracks(album.getId(), migration).enqueue(new RetrofitCallback(handler));
                }

                @Override
                public void onRequestSuccess(MyAlbumModifyResponse response) {
                    showAddResult(response);
                }

                @Override
                public boolean isBadRequest(RequestError error) {
                    return false;
                }

                public void showAddResult(MyAlbumModifyResponse response) {
                    MyAlbumTrackResult result = response.getModifyResult().getMyAlbumModifySummary();
                    // Three outcomes: nothing saved shows the duplicate message; some saved along
                    // with duplicates shows the saved count; otherwise the album title and the
                    // count are shown. Example: 3 saved and 2 duplicates gives the deduplication
                    // toast with 3.
                    if (result.getSavedTrackCount() == 0) {
                        ToastUtils.showToast(getString(R.string.popup_add_duplicate_mylist));
                    } else {
                        if (result.getDuplicatedTrackCount() > 0) {
                            ToastUtils.showToast(getString(R.string.popup_add_deduplication_mylist, result.getSavedTrackCount()));
                        } else {
                            ToastUtils.showToast(getString(R.string.popup_add_mylist, album.getTitle(), result.getSavedTrackCount()));
                        }
                    }
                }

                @Override
                public void onComplete() {
                    ProgressControllers.dismiss(progressView);
                    finish();
                }

                @Override
                public void onStart() {
                    ProgressControllers.show(progressView, OldPlayListBackupDialogActivity.this);
                }

                @Override
                public void onCancel() {
                    ToastUtils.showResToast(R.string.popup_server_instability);
                }

                @Override
                public void onRequestError(RequestError error) {
                    ToastUtils.showResToast(R.string.error_cause_internal_server_error);
                }
            }.execute();
        }
    }

    public static void launch(Context context, String migration) {
        Intent intent = new Intent(context, OldPlayListBackupDialogActivity.class);
        intent.putExtra("dialog_migration", migration);
        // NEW_TASK allows starting from a non-activity context, and SINGLE_TOP sends a repeat
        // launch to onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

}
