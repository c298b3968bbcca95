/*
 * Opens either the genre list or a single genre's screen from a deep link. isValidParam never
 * returns false: it reads the genre and genreTitle query parameters into fields and stops early
 * when one is missing, so doProcess always goes on to openScreen. openScreen picks the screen from
 * those fields and passes the inherited pageStackMaintain flag either way.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.genre.GenreEndListHolderFragment;
import com.nhn.android.music.genre.GenreListFragment;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.intent.IntentHelper;

import java.net.URLDecoder;

public class GenreMusicProcess extends UrlSchemeBaseProcess {

    private Context context;
    private Uri uri;

    private String genreId = "";
    private String genreName = "";

    public GenreMusicProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug("UrlGenreMusicProcess", ">> doProcess()");

        if (false == isValidParam(uri)) {
            Logger2.error("UrlGenreMusicProcess", "++ !isValidParam(mParam)");
            throw new Exception();
        }

        openScreen();
    }

    private void openScreen() {

        // The single-genre screen needs both fields. ?genre=X alone, or no query at all, leaves
        // one of them empty and opens GenreListFragment instead.
        if (TextUtils.isEmpty(genreId) == true || TextUtils.isEmpty(genreName) == true) {

            Intent intent = IntentHelper.createIntent(
                    MusicApplication.getAppContext(),
                    GenreListFragment.class, pageStackMaintain);
            context.startActivity(intent);

        } else {

            Intent intent = IntentHelper.createIntent(
                    MusicApplication.getAppContext(),
                    GenreEndListHolderFragment.class, pageStackMaintain);
            intent.putExtra("KEY_TAB_TYPE", genreId);
            intent.putExtra("KEY_GENRE_NAME", genreName);
            context.startActivity(intent);
        }
    }

    public boolean isValidParam(Uri uri) {

        boolean result = true;

        Logger2.debug("UrlGenreMusicProcess", ">> isValidParam()");

        genreId = uri.getQueryParameter("genre");
        Logger2.debug("UrlGenreMusicProcess", "mGenreId=" + genreId);
        // There is no '?' check here: a missing genre returns true at once, and genreTitle is not
        // read.
        if (TextUtils.isEmpty(genreId) == true) {
            return result;
        }

        genreName = uri.getQueryParameter("genreTitle");
        Logger2.debug("UrlGenreMusicProcess", "mGenreName=" + genreName);
        if (TextUtils.isEmpty(genreName) == true) {
            return result;
        }

        // genreTitle is decoded a second time with the platform-default URLDecoder, so any %XX or
        // + sequences left after getQueryParameter are decoded again.
        genreName = URLDecoder.decode(genreName);

        return result;
    }
}
