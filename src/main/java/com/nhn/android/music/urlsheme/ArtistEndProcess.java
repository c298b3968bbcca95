/*
 * Handles an artist deep link that can name either an artist or a musician. isValidParam needs a
 * '?' in the URI and at least one of the artistId and musicianId query parameters, and records
 * both in fields. doProcess throws a bare Exception when that check fails and otherwise calls
 * openScreen. openScreen builds the MusicianHomeHolderFragment intent with the inherited
 * pageStackMaintain flag, attaches arguments for whichever id is present, and starts it.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.musician.MusicianType;
import com.nhn.android.music.musician.fragment.MusicianFragmentArgs;
import com.nhn.android.music.musician.fragment.MusicianHomeHolderFragment;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.intent.IntentHelper;

public class ArtistEndProcess extends UrlSchemeBaseProcess {

    private final Context context;

    private final Uri uri;

    private String artistId = "";

    private String musicianId = "";

    public ArtistEndProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug("UrlArtistEndProcess", ">> doProcess()");

        if (false == isValidParam(uri)) {
            Logger2.error("UrlArtistEndProcess", "++ !isValidParam(mParam)");
            throw new Exception();
        }

        openScreen();
    }

    private void openScreen() {

        Intent intent = IntentHelper.createIntent(
                MusicApplication.getAppContext(),
                MusicianHomeHolderFragment.class, pageStackMaintain);
        // artistId wins when both are given: ?artistId=5&musicianId=9 opens id 5 as
        // MusicianType.ARTIST. musicianId, typed as MUSICIAN_LEAGUER, is used only when artistId
        // is empty.
        if (!TextUtils.isEmpty(artistId)) {
            intent.putExtras(
                    MusicianFragmentArgs.createArguments(Integer.parseInt(artistId),
                            MusicianType.ARTIST));
        } else if (!TextUtils.isEmpty(musicianId)) {
            intent.putExtras(MusicianFragmentArgs.createArguments(Integer.parseInt(musicianId),
                    MusicianType.MUSICIAN_LEAGUER));
        }
        context.startActivity(intent);
    }

    public boolean isValidParam(Uri uri) {

        boolean result = true;

        Logger2.debug("UrlArtistEndProcess", ">> isValidParam()");

        String queryValue = uri.toString();
        int idx = queryValue.indexOf("?");
        if (idx < 0) {
            Logger2.error("UrlArtistEndProcess", "parameter error!!!!");
            result = false;
            return result;
        }

        artistId = uri.getQueryParameter("artistId");
        musicianId = uri.getQueryParameter("musicianId");
        Logger2.debug("UrlArtistEndProcess", "mArtistId=" + artistId);
        Logger2.debug("UrlArtistEndProcess", "mMusicianId=" + musicianId);
        // Rejects only when both ids are missing or empty, so either one alone passes; the logged
        // message names only the artist id.
        if (TextUtils.isEmpty(artistId) == true && TextUtils.isEmpty(musicianId)) {
            Logger2.error("UrlArtistEndProcess", "mArtistId is empty!!!!");
            result = false;
            return result;
        }

        return result;
    }
}
