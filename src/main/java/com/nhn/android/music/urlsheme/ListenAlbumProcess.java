/*
 * Asks MainHolderActivity to play an album named in a deep link. isValidParam only requires a '?'
 * in the URI, and doProcess throws a bare Exception without one. doProcess then sends albumId in
 * EXTRA_LISTEN_ALBUM_ID and picks both the launch flags and the context that starts the activity
 * from the inherited pageStackMaintain flag.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.MainHolderActivity;

public class ListenAlbumProcess extends UrlSchemeBaseProcess {
    private final Context context;
    private final Uri uri;
    private int albumId;

    public ListenAlbumProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        if (!isValidParam(uri)) {
            throw new Exception();
        }

        Intent intent = new Intent(context.getApplicationContext(), MainHolderActivity.class);

        intent.putExtra("EXTRA_LISTEN_ALBUM_ID", albumId);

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
        String queryValue = uri.toString();
        int idx = queryValue.indexOf("?");
        if (idx < 0) {
            result = false;
            return result;
        }

        final String albumIdStr = uri.getQueryParameter("albumId");
        // albumId is set only for a non-empty, all-digit value. ?albumId=abc or a missing
        // parameter leaves the field unchanged, 0 on a fresh instance, and validation still
        // passes.
        if (!TextUtils.isEmpty(albumIdStr) && TextUtils.isDigitsOnly(albumIdStr)) {
            albumId = Integer.parseInt(albumIdStr);
        }

        return result;
    }
}
