/*
 * Turns an MP3 download link into a launch of the main holder activity. The launch carries the
 * userId and trackIds query values as extras, together with a start flag and the cart list
 * fragment class name. isValidParam stores both values in fields that startDownloadActivity then
 * reads. A missing value makes doProcess throw before anything is started.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.mymusic.cart.CartListFragment;
import com.nhn.android.music.utils.Logger2;

/**
 * method에 따른 연결된 액션 처리를 담당합니다.
 */
public class Mp3DownloadProcess extends UrlSchemeBaseProcess {
    private static final String LOG_TAG = "UrlMp3DownloadProcess";

    private Context context;
    private Uri uri;

    /**
     * Copied from the query only when it is non-empty, and read by startDownloadActivity.
     */
    private String userId;
    private String trackIds;

    public Mp3DownloadProcess(Context context, Uri data) {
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
        startDownloadActivity();
    }

    private void startDownloadActivity() {
        Intent intent = new Intent(MusicApplication.getAppContext(), MainHolderActivity.class);
        intent.putExtra("EXTRA_MP3_DOWNLOAD_TRACK_IDS", trackIds);
        intent.putExtra("EXTRA_MP3_DOWNLOAD_USER_ID", userId);
        intent.putExtra("EXTRA_START_MP3_DOWNLOAD_SCHEME", true);
        intent.putExtra("EXTRA_CLASSNAME", CartListFragment.class.getName());

        // With pageStackMaintain, setFlags replaces all flags with REORDER_TO_FRONT, which brings
        // an existing instance forward. Otherwise CLEAR_TOP, SINGLE_TOP and NEW_TASK are added, so
        // an existing activity is reused on top and the start works from a non-activity context.
        if (pageStackMaintain) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public boolean isValidParam(Uri uri) {

        Logger2.debug(LOG_TAG, ">> isValidParam()");

        // A URI with no "?" has no query, so it fails before any parameter is read. Both userId
        // and trackIds must be non-empty. For "?userId=a" alone, the method returns false at the
        // trackIds check, after userId has already been stored.
        if (uri.toString().indexOf("?") < 0) {
            Logger2.error(LOG_TAG, "parameter error!!!!");
            return false;
        }

        String userId = uri.getQueryParameter("userId");
        Logger2.debug(LOG_TAG, "userId=" + userId);

        if (TextUtils.isEmpty(userId)) {
            return false;
        } else {
            this.userId = userId;
        }

        String trackIds = uri.getQueryParameter("trackIds");
        Logger2.debug(LOG_TAG, "trackIds=" + trackIds);

        if (TextUtils.isEmpty(trackIds)) {
            return false;
        } else {
            this.trackIds = trackIds;
        }

        return true;
    }

}
