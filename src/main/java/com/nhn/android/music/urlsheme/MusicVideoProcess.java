/*
 * Opens the video holder screen from a link, and first asks the user to leave radio if radio is
 * playing. isValidParam accepts every URI, so the only branch that matters is the radio check in
 * doProcess.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.utils.RadioUtils;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.video.VideoHolderFragment;
import com.nhn.android.music.utils.Logger2;

/**
 * method에 따른 연결된 액션 처리를 담당합니다.
 */
public class MusicVideoProcess extends UrlSchemeBaseProcess {
    private static final String LOG_TAG = "UrlMusicVideoProcess";

    private Context context;
    private Uri uri;

    public MusicVideoProcess(Context context, Uri data) {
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

        // While radio plays, startVideoActivity is handed to exitRadioWithConfirm inside a
        // Runnable. The video screen then opens only if that callback runs, not directly from
        // doProcess.
        if (RadioUtils.isRadioPlaying() == true) {
            RadioUtils.exitRadioWithConfirm(new Runnable() {
                @Override
                public void run() {
                    startVideoActivity();
                }
            }, null);
        } else {
            startVideoActivity();
        }
    }

    /**
     * Called both directly and from the confirm Runnable. The intent carries no arguments beyond
     * what IntentHelper builds from pageStackMaintain.
     */
    final void startVideoActivity() {

        // intent 준비
        Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(), VideoHolderFragment.class, pageStackMaintain);
        context.startActivity(intent);
    }

    public boolean isValidParam(Uri uri) {
        return true;
    }
}
