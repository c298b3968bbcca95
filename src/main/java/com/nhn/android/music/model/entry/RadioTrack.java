/*
 * Holds one radio track parsed from XML. Flag elements arrive as "Y" or other text, and the is*
 * methods turn them into booleans. Most fields are public, so they can be read directly as well as
 * through getters. Artists arrive as a list of RadioArtist elements and the album as a nested
 * RadioAlbum; getArtistName flattens the artists into one display string, and toString builds a
 * multi-line debug dump.
 */
package com.nhn.android.music.model.entry;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class RadioTrack {

    @Element(required = false)
    public int num;

    // ****** Track관련 데이터
    @Element(name = "trackid", required = false)
    public int trackId;

    @Element(name = "tracktitle", required = false)
    public String trackTitle;

    @Element(required = false)
    public String genreId;

    @Element(required = false)
    public String genreName;

    /**
     * Raw text; isOverSea() turns it into a boolean.
     */
    @Element(name = "overSea", required = false)
    public String isOverSea;

    /**
     * Raw adult text, read by isAdult() and returned as-is by getIsAdult(); it is separate from
     * the boolean isAdult field below.
     */
    @Element(required = false)
    public String adult;

    /**
     * Separate boolean element, written by setIsAdult and printed by toString; isAdult() does not
     * read it.
     */
    @Element(required = false)
    public boolean isAdult;

    @Element(name = "free", required = false)
    public String isFree;

    @Element(required = false)
    public String hasMp3;

    @Element(required = false)
    public String hasServiceFlag;

    /**
     * Private, unlike the other flags, so it can only be read as a boolean through isGoodTrack().
     */
    @Element(name = "goodTrack", required = false)
    private String isGoodTrack;

    @ElementList(name = "artistList", required = false)
    public List<RadioArtist> artists;

    @Element(required = false)
    public RadioAlbum album;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getGenreId() {
        return genreId;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    public String getGenreName() {
        return genreName;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    /**
     * Each of these flag checks is true only for the exact text "Y"; null, lowercase "y" or "N"
     * all give false.
     */
    public boolean isOverSea() {
        return TextUtils.equals(isOverSea, "Y");
    }

    public boolean isAdult() {
        return TextUtils.equals(adult, "Y");
    }

    /**
     * Returns the raw adult text, not a boolean, e.g. "Y" or null.
     */
    public String getIsAdult() {
        return adult;
    }

    public void setIsAdult(boolean isAdult) {
        this.isAdult = isAdult;
    }

    public boolean isFree() {
        return TextUtils.equals(isFree, "Y");
    }

    public boolean isHasMp3() {
        return TextUtils.equals(hasMp3, "Y");
    }

    public boolean isHasServiceFlag() {
        return TextUtils.equals(hasServiceFlag, "Y");
    }

    public List<RadioArtist> getArtists() {
        return artists;
    }

    /**
     * Accepts only an ArrayList, although the field is declared as a List.
     */
    public void setArtists(ArrayList<RadioArtist> artists) {
        this.artists = artists;
    }

    public RadioAlbum getAlbum() {
        return album;
    }

    public void setAlbum(RadioAlbum album) {
        this.album = album;
    }

    public boolean isGoodTrack() {
        return TextUtils.equals(isGoodTrack, "Y");
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("+++++++++++++ RadioTrack +++++++++++++");
        sb.append("\nnum : " + num);
        sb.append("\ntrackId : " + trackId);
        // Null text fields are left out, while the flag fields are always printed and show "null"
        // when unset.
        if (trackTitle != null) {
            sb.append("\ntrackTitle : " + trackTitle);
        }
        if (genreId != null) {
            sb.append("\ngenreId : " + genreId);
        }
        sb.append("\nisOverSea : " + isOverSea);
        sb.append("\nisAdult : " + isAdult);
        sb.append("\nisFree : " + isFree);
        sb.append("\nhasMp3 : " + hasMp3);
        sb.append("\nhasServiceFlag : " + hasServiceFlag);
        sb.append("\nisGoodTrack : " + isGoodTrack);
        if (genreName != null) {
            sb.append("\ngenreName : " + genreName);
        }
        if (artists != null) {
            sb.append("\nartists : " + artists);
        }
        if (album != null) {
            sb.append("\nalbum : " + album);

        }
        return sb.toString();
    }

    /**
     * Joins artist names with ", " in list order, e.g. artists A then B gives "A, B"; a null or
     * empty list gives "". Each name comes from RadioArtist.getArtistName.
     */
    public String getArtistName() {
        String name = "";
        if (artists != null) {
            boolean isFirst = true;

            StringBuffer artistNames = new StringBuffer();
            for (RadioArtist radioArtist : artists) {
                // The first name gets no separator; every later name is preceded by ", ".
                if (isFirst == false) {
                    artistNames.append(", ");
                } else {
                    isFirst = false;
                }
                artistNames.append(radioArtist.getArtistName());
            }
            name = artistNames.toString();
        }
        return name;
    }
}
