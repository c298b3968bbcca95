/*
 * Handles the radio-listen link. It reads an optional integer seed and an optional type from the
 * query, then plays that radio station or falls back to the radio home screen. isValidParam fills
 * seed and radioEntry, so it must run before startRadio. It rejects only URIs with no '?', which
 * means missing or bad values lead to the home screen rather than an exception.
 */
package com.nhn.android.music.urlsheme;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.model.entry.RadioType;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.RadioUtils;

public class UrlRadioListenProcess extends UrlSchemeBaseProcess {

    private final Uri uri;

    /**
     * -1 means no seed. A value that fails to parse also resets it to -1.
     */
    private int seed = -1;

    private RadioType radioEntry;

    private final Context context;

    public UrlRadioListenProcess(Context context, Uri uri) {
        this.context = context;

        this.uri = uri;
    }

    @Override
    public void doProcess() throws Exception {
        Logger2.debug("UrlRadioListenProcess", ">> doProcess()");

        if (!isValidParam(uri)) {
            Logger2.error("UrlRadioListenProcess", "++ !isValidParam(mParam)");
            throw new Exception();
        }

        startRadio();
    }

    /**
     * The player needs both a seed and a type. For example, seed=12 with no type, or type=artist
     * with seed=abc, opens radio home instead. The home path casts the context to Activity.
     */
    private void startRadio() {
        if (seed == -1 || radioEntry == null) {
            RadioUtils.startRadioHome((Activity) context, true);
        } else {
            RadioUtils.startRadioPlayer(context, radioEntry.getTypeCode(), seed, true, true, false);
        }
    }

    public boolean isValidParam(Uri uri) {
        Logger2.debug("UrlRadioListenProcess", ">> isValidParam()");

        if (uri.toString().indexOf("?") < 0) {
            Logger2.error("UrlRadioListenProcess", "parameter error!!!!");
            return false;
        }

        String seedStr = uri.getQueryParameter("seed");
        Logger2.debug("UrlRadioListenProcess", "seed=" + seedStr);
        if (!TextUtils.isEmpty(seedStr)) {
            try {
                seed = Integer.parseInt(seedStr);
            } catch (NumberFormatException nfe) {
                Logger2.error("UrlRadioListenProcess", "Seed is invalid");
                seed = -1;
            }
        }

        String type = uri.getQueryParameter("type");
        Logger2.debug("UrlRadioListenProcess", "type=" + type);
        if (!TextUtils.isEmpty(type)) {
            // Only exact all-upper or all-lower spellings match, so "Artist" takes the invalid
            // branch and leaves radioEntry null.
            if (type.equals("ARTIST") || type.equals("artist")) {
                radioEntry = new RadioType("artist");
            } else if (type.equals("TRACK") || type.equals("track")) {
                radioEntry = new RadioType("track");
            } else if (type.equals("GENRE") || type.equals("genre")) {
                radioEntry = new RadioType("genre");
            } else if (type.equals("DAILY") || type.equals("daily")) {
                radioEntry = new RadioType("daily");
            } else {
                Logger2.error("UrlRadioListenProcess", "type is invalid");
                radioEntry = null;
            }
        }

        Logger2.debug("UrlRadioListenProcess", "Good");

        // Returns true whenever a query is present, even when both values were missing or invalid.
        return true;
    }
}
