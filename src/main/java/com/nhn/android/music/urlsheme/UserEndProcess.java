/*
 * Opens TagUserMyProfileHolderFragment from a deep link with EXTRA_NEED_LOGIN set to true. The URI
 * is never read, so doProcess goes straight from its log line to openScreen, which passes the
 * inherited pageStackMaintain flag to IntentHelper.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.tag.ui.TagUserMyProfileHolderFragment;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.intent.IntentHelper;

public class UserEndProcess extends UrlSchemeBaseProcess {

    private final Context context;

    private final Uri uri;

    public UserEndProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug("UrlUserEndProcess", ">> doProcess()");

        if (false == isValidParam(uri)) {
            Logger2.error("UrlUserEndProcess", "++ !isValidParam(mParam)");
            throw new Exception();
        }

        openScreen();
    }

    private void openScreen() {

        Intent intent = IntentHelper.createIntent(
                MusicApplication.getAppContext(),
                TagUserMyProfileHolderFragment.class, pageStackMaintain);
        // Set unconditionally; no query parameter can turn the login requirement off.
        intent.putExtra("EXTRA_NEED_LOGIN", true);
        context.startActivity(intent);
    }

    /**
     * Always valid, so doProcess never throws here.
     */
    public boolean isValidParam(Uri uri) {

        boolean result = true;

        return result;
    }
}
