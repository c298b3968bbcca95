/*
 * One inventory entry mapped from XML, in which every field is optional and may stay null or
 * false. Only the getters are exposed.
 */
package com.nhn.android.music.mymusic;

import android.text.TextUtils;

import com.nhn.android.music.model.entry.MusicianLeagueContent;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Inventory {

    @Element(required = false)
    private String createYmdt;

    @Element(required = false)
    private String useStartYmdt;

    @Element(required = false)
    private String useExpireYmdt;

    @Element(required = false)
    private String downloadUrl;

    @Element(required = false)
    private boolean isGift;

    /**
     * The XML element is named "leagueContent" even though the field is leagueContents.
     */
    @Element(name = "leagueContent", required = false)
    private MusicianLeagueContent leagueContents;

    public MusicianLeagueContent getLeagueContent() {
        return leagueContents;
    }

    public String getUseExpireYmdt() {
        return this.useExpireYmdt;
    }

    /**
     * Returns only the text before the first whitespace, so "x y" gives "x", and null or empty
     * input gives null. A value with leading whitespace gives an empty string.
     */
    public String getUseStartYmdt() {
        if (!TextUtils.isEmpty(useStartYmdt)) {
            return useStartYmdt.split("\\s")[0];
        }

        return null;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isGift() {
        return isGift;
    }
}
