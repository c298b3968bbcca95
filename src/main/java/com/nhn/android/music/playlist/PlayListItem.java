/*
 * Wraps a Track with its place in the play list: an item id, an order value, the source channel,
 * group and title, a playable type and a filter state. It travels between processes as a
 * Parcelable, so its write and read sequences must stay in step. Two items are equal when both
 * item id and track id match, and hashCode uses the item id alone, which agrees with equals.
 * Sorting through compareTo puts higher order values first.
 */
package com.nhn.android.music.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.multitracker.PlayableType;
import com.nhn.android.music.playlist.filter.AbsPlayListFilterItem.FilterState;
import com.nhn.android.music.playlist.filter.FilterType;

/*
 * 플레이 리스트용 아이템
 */
public class PlayListItem implements Parcelable, Cloneable, Comparable {

    /**
     * Stays -1 until setItemId assigns a value. Items built through the PlayListSource
     * constructors start at -1 for both id and order.
     */
    private long itemId = -1;

    private int order = -1;

    /**
     * Every constructor overwrites these three. A null parent therefore leaves group and title
     * null rather than these defaults.
     */
    private String channel = "CHANNEL_UNSPECIFIED";
    private String group = "GROUP_UNSPECIFIED";
    private String title = "기타";

    private Track track;
    private PlayableType playableType;
    /**
     * Only the full-argument constructor keeps this initial value, because the Parcel and copy
     * constructors overwrite it.
     */
    private FilterState filterState = FilterState.NOT_FILTERED;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneItem();
    }

    @Override
    public int compareTo(Object another) {
        return compareByOrder((PlayListItem) another);
    }

    // PLEASE DO NOT USE {@link #PlayListItem(Parcel)}
    // This is only exist for IPC.
    protected PlayListItem(Parcel in) {
        // Reads must follow the exact sequence of writeToParcel, since shifting one field misreads
        // every field that follows.
        itemId = in.readLong();
        order = in.readInt();
        track = in.readParcelable(Track.class.getClassLoader());
        playableType = PlayableType.find(in.readInt());
        channel = in.readString();
        group = in.readString();
        title = in.readString();
        filterState = FilterState.find(in.readInt());
    }

    public PlayListItem(Track track) {
        this(track, null);
    }

    public PlayListItem(Track track, PlayListSource parent) {
        this(track, PlayableType.UNSPECIFIED, parent);
    }

    public PlayListItem(Track track, String channel, PlayListSource parent) {
        this(track, PlayableType.UNSPECIFIED, channel, parent);
    }

    public PlayListItem(Track track, PlayableType playableType, PlayListSource parent) {
        this(track, playableType, "CHANNEL_UNSPECIFIED", parent);
    }

    public PlayListItem(Track track, PlayableType playableType, String channel, PlayListSource parent) {
        this(track, playableType, channel, parent != null ? parent.getId() : null, parent != null ? parent.getTitle() : null, -1L, -1);
    }

    public PlayListItem(Track track, PlayableType playableType, String channel, String group, String title, long id, int order) {
        // Track and playable type are required because several getters dereference the track
        // without a check.
        if (track == null) {
            throw new IllegalArgumentException("track == null");
        }

        if (playableType == null) {
            throw new IllegalArgumentException("type is null");
        }

        this.track = track;
        this.playableType = playableType;
        this.channel = channel;
        this.group = group;
        this.title = title;
        this.itemId = id;
        this.order = order;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(itemId);
        out.writeInt(order);
        out.writeParcelable(track, flags);
        // A null playable type or filter state is written as the id of UNSPECIFIED or
        // NOT_FILTERED.
        out.writeInt(playableType != null ? playableType.getId() : PlayableType.UNSPECIFIED.getId());
        out.writeString(channel);
        out.writeString(group);
        out.writeString(title);
        out.writeInt(filterState != null ? filterState.getId() : FilterState.NOT_FILTERED.getId());
    }

    /**
     * Copies fields one by one, and the Track object itself is shared with the original rather
     * than copied.
     */
    public PlayListItem(PlayListItem old) {
        if (old == null || old.track == null) {
            throw new IllegalArgumentException("copy : " + old);
        }
        this.itemId = old.itemId;
        this.order = old.order;
        this.track = old.track;
        this.playableType = old.playableType;
        this.channel = old.channel;
        this.group = old.group;
        this.title = old.title;
        this.filterState = old.filterState;
    }

    public Track getTrack() {
        return track;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getItemId() {
        return itemId;
    }

    public String getTrackId() {
        return track.getId();
    }

    public PlayableType getPlayableType() {
        return playableType;
    }

    public String getTrackTitle() {
        return track.getTrackTitle();
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public String getChannel() {
        return channel;
    }

    public String getGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    public String getArtistsName() {
        return track.getArtistsName();
    }

    public String getMainArtistName() {
        return track.getMainArtistName();
    }

    public String getAlbumTitle() {
        return track.getAlbumTitle();
    }

    public FilterState getFilterState() {
        return filterState;
    }

    public void setFilterState(FilterState state) {
        this.filterState = state;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTrackValue(String key, String value) {
        if (track == null) {
            return;
        }

        track.setValue(key, value);
    }

    /**
     * Returns the field that a filter groups by, and any type other than the three listed gives
     * null.
     */
    public String getValueByFilterType(FilterType filterType) {
        switch (filterType) {
            case SOURCE_GROUP:
                return getGroup();
            case ARTIST:
                return getMainArtistName();
            case ALBUM:
                return getAlbumTitle();
            default:
                return null;
        }
    }

    /**
     * For source grouping the shown text is the title, while the grouping itself uses the group
     * id.
     */
    public String getDisplayValue(FilterType filterType) {
        if (filterType == FilterType.SOURCE_GROUP) {
            return getTitle();
        }

        return getValueByFilterType(filterType);
    }

    /**
     * A null filter state counts as not filtered.
     */
    public boolean isNotFiltered() {
        return filterState != FilterState.FILTERED;
    }

    public boolean isOfflineAvailable() {
        return track.isLocalMusicTrack() || track.hasLinkToDownloadFile();
    }

    @Override
    public String toString() {
        return "[" + itemId + "]" + track.getTrackTitle();
    }

    @Override
    public int hashCode() {
        // Casting the long id to int keeps only the low 32 bits. Equal items share an item id, so
        // they hash alike.
        return (int) itemId;
    }

    @Override
    public boolean equals(Object o) {
        try {
            if ((o instanceof PlayListItem) == false)
                return false;

            if (this.itemId != ((PlayListItem) o).getItemId())
                return false;

            // Any exception while comparing, such as one from a null track id, makes the items
            // unequal.
            if (this.getTrackId().equals(((PlayListItem) o).getTrackId())) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Orders descending. For example, this order 5 against another's 3 returns -1, so the higher
     * order sorts first. A null argument returns -1.
     */
    public int compareByOrder(PlayListItem another) {
        if (track == null || another == null) {
            return -1;
        }

        if (order > another.getOrder()) {
            return -1;
        } else if (order < another.getOrder()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Object.clone gives a shallow copy that shares the Track, and null is returned if cloning
     * fails.
     */
    public PlayListItem cloneItem() {
        try {
            return  (PlayListItem) super.clone();
        } catch (CloneNotSupportedException e) {
        }

        return null;
    }

    /**
     * Rebuilds items through the Parcel constructor on the receiving side.
     */
    public static final Parcelable.Creator<PlayListItem> CREATOR = new Parcelable.Creator<PlayListItem>() {

        @Override
        public PlayListItem createFromParcel(Parcel in) {
            return new PlayListItem(in);
        }

        @Override
        public PlayListItem[] newArray(int size) {
            return new PlayListItem[size];
        }
    };
}
