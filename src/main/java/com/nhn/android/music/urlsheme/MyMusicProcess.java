/*
 * Opens the main home fragment on its MY_MUSIC category, through IntentHelper and the inherited
 * pageStackMaintain flag. The link's query is not inspected, because isValidParam accepts any URI,
 * so doProcess goes straight on to startMyMusicActivity.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.home.MainHomeFragment;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.utils.Logger2;

/**
 * method에 따른 연결된 액션 처리를 담당합니다.
 */
public class MyMusicProcess extends UrlSchemeBaseProcess {
    private static final String LOG_TAG = "UrlMyMusicProcess";

    private Context context;
    private Uri uri;

    public MyMusicProcess(Context context, Uri data) {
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

        startMyMusicActivity();
    }

    private void startMyMusicActivity() {
        // intent 준비
        Bundle data = new Bundle();
        // The value under KEY_HOME_CATEGORY_TYPE selects the category the home fragment starts on.
        // MusicHomeProcess uses the same key with TODAY.
        data.putSerializable("KEY_HOME_CATEGORY_TYPE", MainHomeFragment.HomeCategoryType.MY_MUSIC);

        Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(), MainHomeFragment.class, data, pageStackMaintain);
        context.startActivity(intent);
    }

    public boolean isValidParam(Uri uri) {
        return true;
    }
}
