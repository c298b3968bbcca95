/*
 * Opens the album list fragment from a link and adds EXTRA_NEED_LOGIN set to true to the intent.
 * The query is ignored, because isValidParam accepts any URI.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.mymusic.myalbum.MyAlbumListFragment;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.utils.Logger2;

/**
 * method에 따른 연결된 액션 처리를 담당합니다.
 */
public class MyAlbumListProcess extends UrlSchemeBaseProcess {
    private static final String LOG_TAG = "UrlMyListProcess";

    private Context context;
    private Uri uri;

    public MyAlbumListProcess(Context context, Uri data) {
        this.context = context;
        this.uri = data;
    }

    @Override
    public void doProcess() throws Exception {

        Logger2.debug(LOG_TAG, ">> doProcess()");

        if (!isValidParam(uri)) {
            Logger2.error(LOG_TAG, "++ !isValidParam(mParam)");
            throw new Exception();
        }

        startMyAlbumList();
    }

    private void startMyAlbumList() {

        Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(), MyAlbumListFragment.class, pageStackMaintain);
        // Set to true on every launch. The flag is only passed along here, and the receiving
        // screen is what reads it.
        intent.putExtra("EXTRA_NEED_LOGIN", true);
        context.startActivity(intent);
    }

    public boolean isValidParam(Uri uri) {
        return true;
    }

}
