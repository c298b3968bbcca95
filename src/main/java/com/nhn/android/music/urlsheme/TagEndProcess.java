/*
 * Opens a tag's end screen from a deep link. isValidParam needs a '?' in the URI and a non-empty
 * tagId parameter, which it saves in the tagId field. doProcess throws on failure and otherwise
 * calls openScreen. openScreen passes the fragment arguments from
 * TagEndFragment.createArguments(tagId) together with the inherited pageStackMaintain flag.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.tag.ui.TagEndFragment;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.intent.IntentHelper;

public class TagEndProcess extends UrlSchemeBaseProcess {

    private final Context context;

    private final Uri uri;

    private String tagId = "";

    public TagEndProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug("UrlTagEndProcess", ">> doProcess()");

        // An invalid URI surfaces as a bare Exception to the caller of doProcess.
        if (false == isValidParam(uri)) {
            Logger2.error("UrlTagEndProcess", "++ !isValidParam(mParam)");
            throw new Exception();
        }

        openScreen();
    }

    private void openScreen() {

        Intent intent = IntentHelper.createIntent(
                MusicApplication.getAppContext(),
                TagEndFragment.class, TagEndFragment.createArguments(tagId),
                pageStackMaintain);
        context.startActivity(intent);
    }

    public boolean isValidParam(Uri uri) {

        boolean result = true;

        Logger2.debug("UrlTagEndProcess", ">> isValidParam()");

        String queryValue = uri.toString();
        int idx = queryValue.indexOf("?");
        if (idx < 0) {
            Logger2.error("UrlTagEndProcess", "parameter error!!!!");
            result = false;
            return result;
        }

        tagId = uri.getQueryParameter("tagId");
        Logger2.debug("UrlTagEndProcess", "tagId=" + tagId);
        if (TextUtils.isEmpty(tagId) == true) {
            Logger2.error("UrlTagEndProcess", "tagId is empty!!!!");
            result = false;
            return result;
        }

        return result;
    }
}
