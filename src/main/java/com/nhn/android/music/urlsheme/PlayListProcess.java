/*
 * Handles a URL that shows the play list. It opens MainHolderActivity with extras that ask it to
 * show the play list and that name the activity class chosen by PlayListActivityResolver. If radio
 * is playing, the opening step is handed as a callback to RadioUtils.exitRadioWithConfirm instead
 * of running directly.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.playlist.PlayListActivityResolver;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.RadioUtils;

public class PlayListProcess extends UrlSchemeBaseProcess {

    private static final String LOG_TAG = "UrlPlayListProcess";

    private Context context;

    private Uri uri;

    public PlayListProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug(LOG_TAG, ">> doProcess()");

        // isValidParam accepts every URI, so the flow always goes on to the radio check.
        if (!isValidParam(uri)) {
            Logger2.error(LOG_TAG, "++ !isValidParam(mParam)");
            throw new Exception();
        }

        if (RadioUtils.isRadioPlaying()) {
            RadioUtils.exitRadioWithConfirm(new Runnable() {
                @Override
                public void run() {
                    startPlayList();
                }
            }, null);

            return;
        }

        startPlayList();
    }

    final void startPlayList() {
        Intent intent = new Intent(MusicApplication.getAppContext(), MainHolderActivity.class);
        intent.putExtra("EXTRA_SHOW_PLAY_LIST", true);
        intent.putExtra("EXTRA_CLASSNAME", PlayListActivityResolver.getPlayListActivity());

        // With the page stack kept, the intent starts from the given context with only the reorder
        // flag. Otherwise the application context starts it, which FLAG_ACTIVITY_NEW_TASK allows,
        // and activities above MainHolderActivity are cleared.
        if (pageStackMaintain) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);

        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        }
    }

    public boolean isValidParam(Uri uri) {
        return true;
    }
}
