/*
 * Holds one playlist channel's id, name, path and its kept, hidden and offline flags, and pairs
 * them with a PlayListDelegate that wraps the channel's playlist store. The PlayListElement
 * getters map straight onto the fields, and equality and hashing rely on the id alone.
 */
package com.nhn.android.music.playlist;

public class ChannelInfo implements PlayListElement {

    private String id;

    private String name;

    private String path;

    private boolean kept;

    private boolean hidden;

    private boolean offline;

    /**
     * Always a wrapper, never the raw store: both constructors and setType build a fresh
     * PlayListDelegate around whatever store they are given.
     */
    private PlayListDelegate playList;

    public ChannelInfo(String id, String name, String path, boolean kept, boolean hidden, boolean offline) {
        this(id, name, path, kept, hidden, offline, null);
    }

    public ChannelInfo(String id, String name, String path, boolean kept, boolean hidden, boolean offline, PlayListStore playListProvider) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.kept = kept;
        this.hidden = hidden;
        this.offline = offline;
        this.playList = new PlayListDelegate(playListProvider);
    }

    @Override
    public String getName() {
        // Returns the id, not the name field; the name comes back from getSubtitle and the path
        // from getKey.
        return id;
    }

    @Override
    public String getSubtitle() {
        return name;
    }

    @Override
    public String getKey() {
        return path;
    }

    @Override
    public PlayListStore getType() {
        return playList;
    }

    @Override
    public boolean isKept() {
        return kept;
    }

    /**
     * isDeletable returns hidden and isOffline returns offline, so setHidden and setOffline change
     * those answers.
     */
    @Override
    public boolean isDeletable() {
        return hidden;
    }

    @Override
    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setKept(boolean kept) {
        this.kept = kept;
    }

    @Override
    public void setType(PlayListStore playListState) {
        playList = new PlayListDelegate(playListState);
    }

    @Override
    public int hashCode() {
        // Two channels with the same id are equal and hash alike whatever their other fields; a
        // null id throws NullPointerException here and in equals.
        return id.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ChannelInfo)) {
            return false;
        }

        ChannelInfo o = (ChannelInfo)other;

        return id.equals(o.id);
    }

}
