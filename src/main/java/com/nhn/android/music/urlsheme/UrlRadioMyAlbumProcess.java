/*
 * Starts listening to one of the user's albums. isValidParam parses myAlbumId into an int and
 * reads myAlbumName, and doProcess passes both, with EXTRA_LISTEN_MYLIST, to the main holder
 * activity. A URI without "?" or with a non-numeric id is rejected, which makes doProcess throw.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.utils.Logger2;

/**
 * method에 따른 연결된 액션 처리를 담당합니다.
 */
public class UrlRadioMyAlbumProcess extends UrlSchemeBaseProcess {
    private static final String LOG_TAG = "UrlRadioListenProcess";

    private final Context context;
    private final Uri uri;
    /**
     * Stays 0 when myAlbumId is absent or empty, and that 0 is the value sent.
     */
    private int albumId;
    private String albumName;

    public UrlRadioMyAlbumProcess(Context context, Uri data) {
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

        // intent 준비
        Intent intent = new Intent(context.getApplicationContext(), MainHolderActivity.class);
        intent.putExtra("EXTRA_LISTEN_MYLIST", true);
        intent.putExtra("EXTRA_LISTEN_MYLIST_ALBUM_ID", albumId);
        intent.putExtra("EXTRA_LISTEN_MYLIST_ALBUM_NAME", albumName);

        // With pageStackMaintain, the passed context starts the activity with REORDER_TO_FRONT as
        // its only flag. Otherwise the application context starts it with CLEAR_TOP, SINGLE_TOP
        // and NEW_TASK added.
        if (pageStackMaintain) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        }
    }

    public boolean isValidParam(Uri uri) {

        if (uri.toString().indexOf("?") < 0) {
            Logger2.error(LOG_TAG, "parameter error!!!!");
            return false;
        }

        String albumId = uri.getQueryParameter("myAlbumId");
        Logger2.debug(LOG_TAG, "myalbumId=" + albumId);
        if (!TextUtils.isEmpty(albumId)) {
            try {
                // Example: "myAlbumId=42" stores 42. "myAlbumId=abc", or a value above
                // Integer.MAX_VALUE, throws NumberFormatException, which is logged and makes the
                // method return false.
                this.albumId = Integer.parseInt(albumId);
            } catch (NumberFormatException e) {
                Logger2.error(LOG_TAG, e.getMessage());
                return false;
            }
        }

        this.albumName = uri.getQueryParameter("myAlbumName");
        // A missing or empty name becomes "", so the name extra is never null.
        if (TextUtils.isEmpty(albumName)) {
            albumName = "";
        }
        Logger2.debug(LOG_TAG, "mAlbumName=" + albumName);

        return true;
    }

}
