/*
 * Starts playback of given tracks for a tag link. isValidParam reads tagId, tagName, the trackId
 * value and an optional trackType from the query into fields. doProcess packs those fields, along
 * with a playlist source built from the tag, as extras on an intent for the main holder activity.
 * tagId, tagName and trackId must all be non-empty; otherwise doProcess throws before any activity
 * is started.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playlist.PlayListSource;
import com.nhn.android.music.utils.Logger2;

/**
 * method에 따른 연결된 액션 처리를 담당합니다.
 */
public class UrlListenTagProcess extends UrlSchemeBaseProcess {
    private static final String LOG_TAG = "UrlListenTagEndProcess";

    private final Context context;
    private final Uri uri;

    /**
     * These start out empty, but isValidParam overwrites them with getQueryParameter results.
     * Those results can be null until the emptiness check rejects them.
     */
    private String tagId = "";
    private String tagName = "";
    private String trackIds;
    private Track.Type trackType;
    /**
     * Set in doProcess from tagId and tagName.
     */
    private PlayListSource playListSource;

    public UrlListenTagProcess(Context context, Uri data) {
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
        // getBundle comes from the base class. Its extras are merged first, so the explicit puts
        // below replace any value stored under the same key.
        Bundle tagInfo = getBundle();
        if (tagInfo != null) {
            intent.putExtras(tagInfo);
        }

        intent.putExtra("EXTRA_LISTEN_NAVER_MUSIC", true);
        intent.putExtra("EXTRA_LISTEN_NAVER_MUSIC_TRACKIDS", trackIds);
        // At this point the field still holds its earlier value, which is null on a first run. The
        // put under the same key after create below replaces it.
        intent.putExtra("EXTRA_PLAYLIST_GROUP", playListSource);
        intent.putExtra("EXTRA_LISTEN_NAVER_MUSIC_TRACK_TYPE", trackType);

        playListSource = PlayListSource.create("JAMM", tagId, tagName);
        intent.putExtra("EXTRA_PLAYLIST_GROUP", playListSource);

        // Without pageStackMaintain, the application context starts the activity with NEW_TASK
        // added, which Android needs for a start from a non-activity context. With
        // pageStackMaintain, the passed context starts it, and setFlags makes REORDER_TO_FRONT the
        // only flag.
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

        Logger2.debug(LOG_TAG, ">> isValidParam()");

        if (uri.toString().indexOf("?") < 0) {
            Logger2.error(LOG_TAG, "parameter error!!!!");
            return false;
        }

        this.tagId = uri.getQueryParameter("tagId");
        if (TextUtils.isEmpty(this.tagId)) {
            Logger2.error(LOG_TAG, "tagId is empty!!!!");
            return false;
        }

        this.tagName = uri.getQueryParameter("tagName");
        if (TextUtils.isEmpty(this.tagName)) {
            Logger2.error(LOG_TAG, "mTagTitle is empty!!!!");
            return false;
        }

        // trackType stays null when the parameter is absent; when it is present it is resolved by
        // Track.Type.find.
        String type = uri.getQueryParameter("trackType");
        if (!TextUtils.isEmpty(type)) {
            trackType = Track.Type.find(type);
        }

        // The query key is "trackId", while the field is trackIds. The string is passed on as is,
        // without being split or parsed.
        this.trackIds = uri.getQueryParameter("trackId");
        if (TextUtils.isEmpty(this.trackIds)) {
            Logger2.error(LOG_TAG, "trackIds is null!!!!");
            return false;
        }

        return true;
    }
}
