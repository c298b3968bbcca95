/*
 * Tells MainHolderActivity to start listening through EXTRA_LISTEN_LOCAL_TOP100. isValidParam
 * always returns true, so the URI is never inspected and doProcess never throws from validation.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.utils.Logger2;

public class RadioListenProcess extends UrlSchemeBaseProcess {
    private final Context context;
    private final Uri uri;

    public RadioListenProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug("UrlRadioListenProcess", ">> doProcess()");

        if (false == isValidParam(uri)) {
            Logger2.error("UrlRadioListenProcess", "++ !isValidParam(mParam)");
            throw new Exception();
        }

        Intent intent = new Intent(context.getApplicationContext(), MainHolderActivity.class);

        intent.putExtra("EXTRA_LISTEN_LOCAL_TOP100", true);

        // With pageStackMaintain, the flags are replaced by REORDER_TO_FRONT and the stored
        // context starts the activity. Otherwise the application context starts it, and an
        // application context needs FLAG_ACTIVITY_NEW_TASK to launch an activity.
        if (pageStackMaintain) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        }
    }

    public boolean isValidParam(Uri uri) {
        boolean result = true;
        return result;
    }
}
