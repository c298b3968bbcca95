/*
 * One chart entry that can carry a track or a video, with itemType telling which. TRACK_CONTENT
 * and VIDEO_CONTENT are the expected type values.
 */
package com.nhn.android.music.chart;

import com.nhn.android.music.model.entry.RealVideo;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class ChartItem implements TrackContainer {

    public static final String TRACK_CONTENT = "TRACK";

    public static final String VIDEO_CONTENT = "VIDEO";

    /**
     * All three fields are optional in the XML, so any of them may stay null.
     */
    @Element(required = false)
    private String itemType;

    @Element(required = false)
    private Track track;

    @Element(required = false)
    private RealVideo video;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public RealVideo getVideo() {
        return video;
    }

    public void setVideo(RealVideo video) {
        this.video = video;
    }

    /**
     * Takes the id from the track, whatever the itemType.
     */
    public String getItemId() {
        return track.getItemId();
    }
}
