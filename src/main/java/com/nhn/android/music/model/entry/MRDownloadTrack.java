/*
 * Holds one track's download flags as read by Simple XML from a track element. Every element is
 * optional: missing booleans stay false, and isHqs and isPlugAlbum are kept as text that stays "N"
 * when absent.
 */
package com.nhn.android.music.model.entry;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "track")
public class MRDownloadTrack implements TrackContainer {

    /**
     * track id
     */
    @Element(name = "trackId", required = false)
    private int id;

    @Element(required = false)
    private boolean isMobileDownload = false;
    @Element(required = false)
    private boolean isAdult = false;
    @Element(required = false)
    private boolean hasInventory = false;
    @Element(required = false)
    private boolean isFree = false;

    @Element(required = false)
    private String mrEndDate;

    @Element(required = false)
    private String isHqs = "N";

    @Element(required = false)
    private String isPlugAlbum = "N";

    public MRDownloadTrack() {

    }

    /**
     * String form of the numeric id, so a response without trackId gives "0".
     */
    public String getItemId() {
        return String.valueOf(id);
    }

    /**
     * track id를 반환한다.
     *
     * @return track id
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isMobileDownload() {
        return isMobileDownload;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public boolean isHasInventory() {
        return hasInventory;
    }

    public boolean isFree() {
        return isFree;
    }

    public String getMrEndDate() {
        return mrEndDate;
    }

    public String getIsHqs() {
        return isHqs;
    }

    public String getIsPlugAlbum() {
        return isPlugAlbum;
    }
}
