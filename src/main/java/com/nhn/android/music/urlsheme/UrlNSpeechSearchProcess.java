/*
 * Opens the music search screen on a result tab chosen from a search URL. doProcess calls
 * isValidParam, which stores the query and maps the type parameter to a SearchResultListTab. It
 * then builds the intent from those two fields. Only a URI without '?' fails validation.
 */
package com.nhn.android.music.urlsheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.search.SearchResultListTab;
import com.nhn.android.music.search.ui.MusicSearchHolderFragment;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.intent.IntentHelper;

/**
 * <pre>
 * ?query={keyword}&type={searchType}
 * searchType : track, album, tag, artist (defaults to track)
 * </pre>
 */
public class UrlNSpeechSearchProcess extends UrlSchemeBaseProcess {
    private static final String TAG = "UrlNSpeechSearchProcess";

    private Context context;
    private Uri uri;
    private SearchResultListTab tab;
    private String query;

    public UrlNSpeechSearchProcess(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug(TAG, ">> doProcess()");

        if (!isValidParam(uri)) {
            Logger2.error(TAG, "++ !isValidParam(mParam)");
            throw new Exception();
        }

        // Both tab and query come from the parse done just above, so this intent always reflects
        // the current uri.
        Intent intent = IntentHelper.createIntent(MusicApplication.getAppContext(),
                MusicSearchHolderFragment.class,
                MusicSearchHolderFragment.createTabArgs(tab, query),
                pageStackMaintain);
        context.startActivity(intent);
    }


    public boolean isValidParam(Uri uri) throws Exception {
        Logger2.debug(TAG, ">> isValidParam()");

        String uriString = uri.toString();
        if (uriString.indexOf("?") < 0) {
            Logger2.error(TAG, "parameter error!!!!");
            return false;
        }

        // An absent query parameter gives null, which is passed on to createTabArgs unchanged.
        query = uri.getQueryParameter("query");
        Logger2.debug(TAG, "query=" + query);

        String type = uri.getQueryParameter("type");
        Logger2.debug(TAG, "type=" + type);
        // Defaults to TRACK. A missing or unknown type, for example type=video or no type at all,
        // keeps this default, since equals(null) is false.
        SearchType targetType = SearchType.TRACK;
        for (SearchType searchType : SearchType.values()) {
            if (searchType.getType().equals(type)) {
                targetType = searchType;
                break;
            }
        }

        // Maps the local SearchType one to one onto the screen's tab enum; every constant has a
        // case, so tab is always set here.
        switch (targetType) {
            case TRACK:
                tab = SearchResultListTab.TRACK;
                break;
            case ALBUM:
                tab = SearchResultListTab.ALBUM;
                break;
            case TAG:
                tab = SearchResultListTab.TAG;
                break;
            case ARTIST:
                tab = SearchResultListTab.ARTIST;
                break;
        }
        return true;
    }

    /**
     * Each constant pairs an accepted type string with one search result tab; getType returns the
     * string compared with the query value.
     */
    enum SearchType {
        TRACK("track"),
        ALBUM("album"),
        TAG("tag"),
        ARTIST("artist");

        public String name;

        SearchType(String name) {
            this.name = name;
        }

        public String getType() {
            return name;
        }
    }
}
