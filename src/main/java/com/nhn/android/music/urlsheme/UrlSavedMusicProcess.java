/*
 * Handles the saved-music link by opening the downloaded-music screen. It reads no parameters of
 * its own, so the only query value that affects it is the base class's pageStackMaintain option.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.mymusic.downloaded.DownloadedMusicHolderFragment;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.intent.IntentHelper;

public class UrlSavedMusicProcess extends UrlSchemeBaseProcess {

    private Context context;
    private Uri uri;

    public UrlSavedMusicProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug("UrlSavedMusicProcess", ">> doProcess()");

        if (!isValidParam(uri)) {
            Logger2.error("UrlSavedMusicProcess", "++ !isValidParam(mParam)");
            throw new Exception();
        }
        startSavedMusicActivity();
    }

    private void startSavedMusicActivity() {

        Intent i = IntentHelper.createIntent(
                MusicApplication.getAppContext(), DownloadedMusicHolderFragment.class, pageStackMaintain);

        context.startActivity(i);
    }

    /**
     * Always true, so the exception branch in doProcess is never taken.
     */
    public boolean isValidParam(Uri uri) {
        return true;
    }

}
