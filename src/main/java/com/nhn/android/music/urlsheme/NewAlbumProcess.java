/*
 * Handles a URL that opens the new album release list. isValidParam normalizes the domain query
 * value to "oversea" or "domestic". doProcess then opens ReleaseAlbumListHolderFragment with the
 * matching tab passed as arguments. The domain field carries the value between the two steps, so
 * validation must run before startReleaseAlbumList.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.album.ReleaseAlbumListHolderFragment;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.intent.IntentHelper;
import com.nhn.android.music.view.component.list.TabArgs;
import com.nhn.android.music.view.component.list.TabTypeFinder;

public class NewAlbumProcess extends UrlSchemeBaseProcess {

    private static final String LOG_TAG = "UrlNewAlbumProcess";

    private Context context;

    private Uri uri;

    /**
     * After isValidParam it holds only "domestic" or "oversea".
     */
    private String domain = "domestic";

    public NewAlbumProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug(LOG_TAG, ">> doProcess()");

        if (!isValidParam(uri)) {
            Logger2.error(LOG_TAG, "++ !isValidParam(mParam)");
            throw new Exception();
        }

        startReleaseAlbumList();
    }

    private void startReleaseAlbumList() {
        Bundle args = null;

        // The tab is looked up by the domain string among the Tab values, with DOMESTIC also
        // passed to TabTypeFinder.
        ReleaseAlbumListHolderFragment.Tab index = (ReleaseAlbumListHolderFragment.Tab) TabTypeFinder.findByName(
                ReleaseAlbumListHolderFragment.Tab.values(), domain, ReleaseAlbumListHolderFragment.Tab.DOMESTIC);

        switch (index) {
            case DOMESTIC:
                args = TabArgs.createArguments(ReleaseAlbumListHolderFragment.Tab.DOMESTIC);
                break;

            case OVERSEA:
                args = TabArgs.createArguments(ReleaseAlbumListHolderFragment.Tab.OVERSEA);
                break;

            // Any other tab leaves args null, and the intent is built without tab arguments.
            default:
                break;
        }

        Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(),
                ReleaseAlbumListHolderFragment.class, args, pageStackMaintain);

        context.startActivity(intent);
    }

    public boolean isValidParam(Uri uri) {
        Logger2.debug(LOG_TAG, ">> isValidParam()");

        // getQueryParameter gives null when domain is absent, and the isEmpty check below handles
        // that.
        domain = uri.getQueryParameter("domain");
        if(TextUtils.isEmpty(domain)) {
            domain = "domestic";
        } else {
            // Only the exact value "oversea" is kept; values such as "Oversea" or "foreign" become
            // "domestic". This method returns true for every URI, so doProcess does not throw for
            // this URL.
            if(domain.equals("oversea")) {
            } else {
                domain = "domestic";
            }
        }

        return true;
    }
}
