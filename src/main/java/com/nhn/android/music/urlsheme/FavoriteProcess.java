/*
 * Opens MyLikeHolderFragment from a deep link. isValidParam always returns true, so doProcess
 * never throws and always reaches openScreen. openScreen builds the intent with the inherited
 * pageStackMaintain flag and sets EXTRA_NEED_LOGIN to true.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.mymusic.mylike.MyLikeHolderFragment;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.intent.IntentHelper;

public class FavoriteProcess extends UrlSchemeBaseProcess {

    private Context context;

    private Uri uri;

    public FavoriteProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug("UrlFavoriteProcess", ">> doProcess()");

        if (false == isValidParam(uri)) {
            Logger2.error("UrlFavoriteProcess", "++ !isValidParam(mParam)");
            throw new Exception();
        }

        openScreen();
    }

    private void openScreen() {

        Intent intent = IntentHelper.createIntent(
                MusicApplication.getAppContext(),
                MyLikeHolderFragment.class, pageStackMaintain);
        // The login flag is set unconditionally; nothing in the URI is read.
        intent.putExtra("EXTRA_NEED_LOGIN", true);
        context.startActivity(intent);
    }

    public boolean isValidParam(Uri uri) {

        boolean result = true;

        return result;
    }
}
