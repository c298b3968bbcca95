/*
 * Handles a URL scheme request by starting the chart holder screen with AGE_TOP tab arguments.
 * doProcess runs the parameter check first and only then calls openScreen.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.chart.ChartHolderFragment;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.view.component.list.TabArgs;

/**
 * Opens the chart screen on the age chart tab.
 */
public class UrlCardEndProcess extends UrlSchemeBaseProcess {

    private final Context context;
    private final Uri uri;

    public UrlCardEndProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        final String TAG = "UrlCardEndProcess";
        Logger2.debug(TAG, ">> doProcess()");

        // isValidParam always returns true, so this branch never throws and the URI content is
        // never inspected.
        if (!isValidParam(uri)) {
            Logger2.error(TAG, "++ !isValidParam(mParam)");
            throw new Exception();
        }

        openScreen();
    }

    private void openScreen() {
        // The intent is built with the application context, but the context passed to the
        // constructor is the one that starts it.
        Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(),
                ChartHolderFragment.class,
                TabArgs.createArguments(ChartHolderFragment.Tab.AGE_TOP),
                pageStackMaintain);

        context.startActivity(intent);
    }

    /**
     * Public and never reads its argument, so any uri, even null, passes.
     */
    public boolean isValidParam(Uri uri) {
        return true;
    }
}
