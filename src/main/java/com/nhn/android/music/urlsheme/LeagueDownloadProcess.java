/*
 * Starts a league download by reopening MainHolderActivity with extras that name the item.
 * isValidParam needs a '?' in the URI and at least one non-empty trackId or contentId parameter,
 * and stores both in fields. doProcess throws a bare Exception if that check fails, then calls
 * openScreen. openScreen marks the intent with EXTRA_START_LEAGUE_DOWNLOAD_SCHEME, adds exactly
 * one id extra, and picks launch flags from the inherited pageStackMaintain flag.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.utils.Logger2;

public class LeagueDownloadProcess extends UrlSchemeBaseProcess {

    private Context context;
    private Uri uri;

    private static final String logTag = "g";

    private String contentId;
    private String trackId;

    public LeagueDownloadProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug(logTag, ">> doProcess()");

        if (false == isValidParam(uri)) {
            Logger2.error(logTag, "++ !isValidParam(mParam)");
            throw new Exception();
        }

        openScreen();
    }

    private void openScreen() {

        Intent intent = new Intent(MusicApplication.getAppContext(), MainHolderActivity.class);

        intent.putExtra("EXTRA_START_LEAGUE_DOWNLOAD_SCHEME", true);

        // trackId takes precedence: with both given, only the track id is sent. contentId is sent
        // only when trackId is empty.
        if (TextUtils.isEmpty(trackId)) {
            intent.putExtra("EXTRA_LEAGUE_DOWNLOAD_CONTENT_ID",
                    contentId);
        } else {
            intent.putExtra("EXTRA_LEAGUE_DOWNLOAD_TRACK_ID",
                    trackId);
        }

        // setFlags replaces any earlier flags with REORDER_TO_FRONT only. Otherwise addFlags adds
        // CLEAR_TOP, SINGLE_TOP and NEW_TASK, so activities above an existing MainHolderActivity
        // are cleared.
        if (pageStackMaintain == true) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public boolean isValidParam(Uri uri) {

        boolean result = true;

        Logger2.debug(logTag, ">> isValidParam()");

        String queryValue = uri.toString();
        int idx = queryValue.indexOf("?");
        if (idx < 0) {
            Logger2.error(logTag, "parameter error!!!!");
            result = false;
            return result;
        }

        String mTrackId = uri.getQueryParameter("trackId");
        Logger2.debug(logTag, "trackId=" + mTrackId);
        trackId = mTrackId;

        String mContentId = uri.getQueryParameter("contentId");
        Logger2.debug(logTag, "contentId=" + mContentId);
        contentId = mContentId;

        boolean isValidatedTrackId = !TextUtils.isEmpty(trackId);
        boolean isValidatedContentId = !TextUtils.isEmpty(contentId);
        if (!isValidatedTrackId && !isValidatedContentId) {
            result = false;
        }

        return result;
    }
}
