/*
 * Opens the music player activity directly with the given context. The data URI is not kept, and
 * no parameter check runs.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.music.player.MusicPlayerActivity;

/**
 * method에 따른 연결된 액션 처리를 담당합니다.
 */
public class UrlMusicPlayerProcess extends UrlSchemeBaseProcess {

    private final Context context;

    public UrlMusicPlayerProcess(Context context, Uri data) {
        this.context = context;
    }

    /**
     * There is no isValidParam step, so this doProcess has no parameter failure path that throws.
     */
    @Override
    public void doProcess() throws Exception {
        startMusicPlayer();
    }

    private void startMusicPlayer() {

        Intent intent = new Intent(context, MusicPlayerActivity.class);
        context.startActivity(intent);
    }
}
