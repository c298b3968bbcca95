package com.nhn.android.music.mymusic.myalbum;

import android.app.Activity;
import android.content.Intent;

import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.utils.activity.ActivityUtils;

/**
 * 나만의 앨범 생성 Dialog 팝업되는 클래스
 */
public class MyAlbumCreateDialogHelper {
    /**
     * Does nothing for a finishing activity, so no dialog is shown on it.
     */
    public static void showCreateDialog(Activity activity,Intent intent) {
        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        // A null album means create mode; an album in the intent means rename mode.
        MyAlbum album = MyAlbumIntentHelper.getAlbumFromIntent(intent);
        MyAlbumNameDialog dialog = new MyAlbumNameDialog(activity, album);
        dialog.setListener(new MyAlbumNameInputListener(activity, album, dialog));
        dialog.show();
    }
}
