/*
 * Plays a music video named by a URL. doProcess validates the URI, and the validation also stores
 * its videoId query value; then it calls MusicVideoPlayerHelper with that id as an int. If radio
 * is playing, playback runs only through the callback passed to RadioUtils.exitRadioWithConfirm.
 * isValidParam must run before playMusicVideo because it fills videoId.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.controller.MusicVideoPlayerHelper;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.RadioUtils;

public class PlayMusicVideoProcess extends UrlSchemeBaseProcess {

    private static final String LOG_TAG = "UrlPlayMusicVideoProcess";

    private final Uri uri;

    private Context context;

    /**
     * Filled only by isValidParam and null before it runs.
     */
    private String videoId;

    public PlayMusicVideoProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug(LOG_TAG, ">> doProcess()");

        // A rejected URI reaches the caller as a bare Exception, and nothing is played.
        if (!isValidParam(uri)) {
            Logger2.error(LOG_TAG, "++ !isValidParam(mParam)");
            throw new Exception();
        }
        if (RadioUtils.isRadioPlaying()) {
            RadioUtils.exitRadioWithConfirm(new Runnable() {
                @Override
                public void run() {
                    playMusicVideo();
                }
            }, null);

            return;
        }

        playMusicVideo();
    }

    final void playMusicVideo() {
        try {
            // Only emptiness was checked, so "abc" or a number past int range fails to parse here;
            // the error is logged and no video starts.
            MusicVideoPlayerHelper.playVideoById(context, Integer.parseInt(videoId));
        } catch (NumberFormatException e) {
            Logger2.error(LOG_TAG, "NumberFormatException occured");
        }
    }

    public boolean isValidParam(Uri uri) {
        Logger2.debug(LOG_TAG, ">> isValidParam()");

        // A URI string lacking "?" has no query and is rejected before videoId is read.
        if (uri.toString().indexOf("?") < 0) {
            Logger2.error(LOG_TAG, "parameter error!!!!");
            return false;
        }

        videoId = uri.getQueryParameter("videoId");
        Logger2.debug(LOG_TAG, "mPlayUrl=" + videoId);

        if (TextUtils.isEmpty(videoId)) {
            Logger2.error(LOG_TAG, "videoId is empty!!!!");
            return false;
        }

        return true;
    }

}
