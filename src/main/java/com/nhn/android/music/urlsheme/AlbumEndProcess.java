/*
 * Handles an album deep link. doProcess first runs isValidParam, which needs a '?' somewhere in
 * the URI and a non-empty albumId query parameter, and stores that value in the albumId field.
 * Only after that check passes does openScreen build an intent for AlbumEndFragment through
 * IntentHelper, passing the inherited pageStackMaintain flag, and start it from the stored
 * context. A failed check throws a bare Exception to the caller, so isValidParam must run before
 * openScreen to fill albumId.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.album.AlbumEndFragment;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.intent.IntentHelper;

public class AlbumEndProcess extends UrlSchemeBaseProcess {

    private final Context context;

    private final Uri uri;

    private String albumId = "";

    public AlbumEndProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug("UrlAlbumEndProcess", ">> doProcess()");

        if (false == isValidParam(uri)) {
            Logger2.error("UrlAlbumEndProcess", "++ !isValidParam(mParam)");
            throw new Exception();
        }

        openScreen();
    }

    private void openScreen() {

        Intent intent = IntentHelper.createIntent(
                MusicApplication.getAppContext(),
                AlbumEndFragment.class, pageStackMaintain);
        // albumId still holds the raw query text here, so a value that is not a decimal int makes
        // Integer.parseInt throw NumberFormatException out of doProcess.
        intent.putExtra("KEY_ALBUM_ID_EXTRA", Integer.parseInt(albumId));
        context.startActivity(intent);
    }

    public boolean isValidParam(Uri uri) {

        boolean result = true;

        Logger2.debug("UrlAlbumEndProcess", ">> isValidParam()");

        String queryValue = uri.toString();
        int idx = queryValue.indexOf("?");
        if (idx < 0) {
            Logger2.error("UrlAlbumEndProcess", "parameter error!!!!");
            result = false;
            return result;
        }

        albumId = uri.getQueryParameter("albumId");
        Logger2.debug("UrlAlbumEndProcess", "mAlbumId=" + albumId);
        if (TextUtils.isEmpty(albumId) == true) {
            Logger2.error("UrlAlbumEndProcess", "mAlbumId is empty!!!!");
            result = false;
            return result;
        }

        return result;
    }
}
