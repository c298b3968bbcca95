/*
 * Opens the main home fragment with its category set to TODAY, through IntentHelper and the
 * inherited pageStackMaintain flag. The link's query is not inspected, because isValidParam
 * accepts any URI, so the exception in doProcess is not reached.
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
 * method에 따른 연결된 액션 처리를 담당합니다.
 */
public class MusicHomeProcess extends UrlSchemeBaseProcess {
    private static final String LOG_TAG = "UrlMusicHomeProcess";

    private Context context;
    private Uri uri;

    public MusicHomeProcess(Context context, Uri data) {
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

        startHomeActivity();
    }

    private void startHomeActivity() {
        // intent 준비
        Bundle data = new Bundle();
        // The category serialized under KEY_HOME_CATEGORY_TYPE is what separates this launch from
        // MyMusicProcess, which opens the same fragment with MY_MUSIC.
        data.putSerializable("KEY_HOME_CATEGORY_TYPE", MainHomeFragment.HomeCategoryType.TODAY);

        Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(), MainHomeFragment.class, data, pageStackMaintain);
        context.startActivity(intent);
    }

    public boolean isValidParam(Uri uri) {
        return true;
    }
}
