/*
 * Handles its URL scheme by opening MainHomeFragment on the TAG home category. The category goes
 * in a Bundle under KEY_HOME_CATEGORY_TYPE, and IntentHelper builds the intent with the inherited
 * pageStackMaintain setting before the context passed in starts it.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.home.MainHomeFragment;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.intent.IntentHelper;

/**
 * musicnsNow: opens the home on its musicians (tag) category.
 */
public class MusicNowProcess extends UrlSchemeBaseProcess {
    private static final String LOG_TAG = "MusicNowProcess";

    private Context context;
    private Uri uri;

    public MusicNowProcess(Context context, Uri data) {
        this.context = context;
        this.uri = data;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug(LOG_TAG, ">> doProcess()");

        Bundle data = new Bundle();
        data.putSerializable("KEY_HOME_CATEGORY_TYPE", MainHomeFragment.HomeCategoryType.TAG);

        // The intent is built from the application context, but it is started from the context
        // given to the constructor.
        Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(), MainHomeFragment.class, data, pageStackMaintain);
        context.startActivity(intent);
    }
}
