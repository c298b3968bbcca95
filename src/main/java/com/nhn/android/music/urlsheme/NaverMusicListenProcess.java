/*
 * Handles a URL that starts music listening. isValidParam reads the query: it applies the repeat
 * and shuffle settings to PlayListManager at once and stores the token, track type, track ids and
 * player choice in fields. doProcess then builds an Intent for the player screen or for
 * MainHolderActivity, adds those fields as extras, and starts it from the given context.
 * isValidParam must run first because doProcess reads only the fields it fills. A false result
 * makes doProcess throw before any Intent is built, but repeat and shuffle changes already made
 * stay in place.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.player.MusicPlayerFragment;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.intent.IntentHelper;

import java.util.StringTokenizer;

public class NaverMusicListenProcess extends UrlSchemeBaseProcess {

    private static final String LOG_TAG = "UrlNaverMusicListenProcess";

    private final Uri uri;

    private final Context context;

    private String token = "";

    private String trackIds;

    private Track.Type trackType;

    /**
     * Defaults to true; only a needPlayer value of "false", in any letter case, turns it off.
     */
    private boolean showPlayer = true;

    public NaverMusicListenProcess(Context context, Uri uri) {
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

        Intent intent;

        // With the player shown, IntentHelper builds the intent for the player screen and receives
        // the inherited pageStackMaintain flag.
        if (showPlayer) {
            intent = IntentHelper.createIntent(MusicApplication.getAppContext(),
                    MusicPlayerFragment.class, pageStackMaintain);
        } else {
            intent = new Intent(context.getApplicationContext(),
                    MainHolderActivity.class);
        }

        // Extras from getBundle go in first, so the fixed keys put below replace any entries of
        // the same name.
        Bundle bundle = getBundle();
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        intent.putExtra("EXTRA_LISTEN_NAVER_MUSIC", true);
        if (!TextUtils.isEmpty(token)) {
            intent.putExtra("EXTRA_LISTEN_NAVER_MUSIC_TOKEN", token);
        }

        // Null when the URL had no trackIds parameter.
        intent.putExtra("EXTRA_LISTEN_NAVER_MUSIC_TRACKIDS", trackIds);

        intent.putExtra("EXTRA_LISTEN_NAVER_MUSIC_TRACK_TYPE", trackType);

        // setFlags replaces all flags with the reorder flag only. Otherwise the added flags clear
        // activities above the target and let it start from a non-activity context.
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

        String repeat = uri.getQueryParameter("repeat");
        Logger2.debug(LOG_TAG, "repeat=" + repeat);
        if (!TextUtils.isEmpty(repeat)) {
            // "all" gives mode 2, "one" gives 1, and any other non-empty value gives 0; an absent
            // or empty value leaves the mode unchanged.
            if (repeat.equals("all")) {
                PlayListManager.setRepeatMode(2);
            } else if (repeat.equals("one")) {
                PlayListManager.setRepeatMode(1);
            } else {
                PlayListManager.setRepeatMode(0);
            }
        }

        String random = uri.getQueryParameter("random");
        Logger2.debug(LOG_TAG, "random=" + random);
        if (!TextUtils.isEmpty(random)) {
            // Only the exact string "true" enables shuffle; values such as "TRUE" or "1" disable
            // it.
            if (random.equals("true")) {
                PlayListManager.setShuffleMode(true);
            } else {
                PlayListManager.setShuffleMode(false);
            }
        }

        String needPlayer = uri.getQueryParameter("needPlayer");
        if (!TextUtils.isEmpty(needPlayer)) {
            if (needPlayer.equalsIgnoreCase("false")) {
                this.showPlayer = false;
            }
        }

        // Overwrites the initial empty token; getQueryParameter returns null when "token" is
        // absent, which the isEmpty check in doProcess covers.
        token = uri.getQueryParameter("token");
        Logger2.debug(LOG_TAG, "token=" + (TextUtils.isEmpty(token) ? "" : "****"));

        String trackTypeValue = uri.getQueryParameter("trackType");
        if (!TextUtils.isEmpty(trackTypeValue)) {
            // An absent or empty trackType leaves the field null in the extras.
            this.trackType = Track.Type.find(trackTypeValue);
        }

        String ids = uri.getQueryParameter("trackIds");
        // A request without track ids is still valid, and trackIds then stays null.
        if (TextUtils.isEmpty(ids)) {
            return true;
        }

        // every comma separated track id must be numeric
        StringTokenizer token = new StringTokenizer(ids,",");
        while(token.hasMoreTokens()) {
            String index = token.nextToken();

            try {
                // For "12,34,x" the third token fails, validation returns false and trackIds is
                // not set. StringTokenizer skips empty tokens, so "12,,34" passes and is stored
                // with its double comma.
                Integer.parseInt(index);

            } catch (NumberFormatException e) {
                return false;
            }
        }

        trackIds = ids;

        return true;
    }
}
