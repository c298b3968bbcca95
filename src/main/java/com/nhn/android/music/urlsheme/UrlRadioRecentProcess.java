/*
 * Starts the recent radio: doProcess sends the main holder activity a single boolean extra,
 * EXTRA_LISTEN_RECENT_RADIO. isValidParam only logs and returns true, so the query is ignored.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.utils.Logger2;

/**
 * method에 따른 연결된 액션 처리를 담당합니다.
 */
public class UrlRadioRecentProcess extends UrlSchemeBaseProcess {
    private static final String LOG_TAG = "UrlRadioListenProcess";

    private final Context context;
    private final Uri uri;

    public UrlRadioRecentProcess(Context context, Uri data) {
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

        // intent 준비
        Intent intent = new Intent(context.getApplicationContext(), MainHolderActivity.class);
        intent.putExtra("EXTRA_LISTEN_RECENT_RADIO", true);

        // setFlags with REORDER_TO_FRONT replaces any other flags, and the passed context starts
        // the activity. In the other branch NEW_TASK is added, because the application context,
        // not an activity, starts it.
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
        Logger2.debug(LOG_TAG, ">> isValidParam()");
        return true;
    }

}
