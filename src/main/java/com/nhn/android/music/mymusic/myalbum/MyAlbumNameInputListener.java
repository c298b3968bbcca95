/*
 * Handles the album-name dialog's input: a usable name starts a MyAlbumCreateRequest, and cancel
 * closes both the dialog and the activity.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.app.Activity;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.utils.StringUtils;
import com.nhn.android.music.utils.ToastUtils;

final class MyAlbumNameInputListener implements MyAlbumNameListener {
    final Activity activity;
    final MyAlbum album;
    final MyAlbumNameDialog dialog;


    MyAlbumNameInputListener(Activity activity, MyAlbum album, MyAlbumNameDialog dialog) {
        this.activity = activity;
        this.album = album;
        this.dialog = dialog;
    }

    @Override
    public void onNameEntered(String name) {
        // The name is trimmed first, so "  " becomes empty and is rejected with a toast while "
        // Jazz " is sent as "Jazz"; the dialog stays open after a rejection.
        String shortName = StringUtils.trimOrEmpty(name);
        if (TextUtils.isEmpty(shortName)) {
            ToastUtils.showToast(activity.getString(R.string.toast_plz_folder_name));
            return;
        }

        new MyAlbumCreateRequest(this, album, shortName).execute();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        activity.finish();
    }
}
