package com.nhn.android.music.playlist;

/**
 * Equality and hashCode use only id, so two channels with the same id are treated as equal
 * whatever their other fields.
 */
public class ChannelInfo implements PlayListElement {

    private String id;

    private String name;

    private String path;

    private boolean editable;

    private boolean hidden;

    private boolean locked;

    private PlayListDelegate playList;

    public ChannelInfo(String id, String name, String path, boolean editable, boolean hidden, boolean locked) {
        this(id, name, path, editable, hidden, locked, null);
    }

    public ChannelInfo(String id, String name, String path, boolean editable, boolean hidden, boolean locked, PlayListStore playListProvider) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.editable = editable;
        this.hidden = hidden;
        this.locked = locked;
        this.playList = new PlayListDelegate(playListProvider);
    }

    /**
     * The getters map fields across names: getName returns id, getSubtitle returns name and getKey
     * returns path.
     */
    @Override
    public String getName() {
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
        return editable;
    }

    /**
     * isDeletable returns hidden and isOffline returns locked, so setHidden and setLocked change
     * those answers.
     */
    @Override
    public boolean isDeletable() {
        return hidden;
    }

    @Override
    public boolean isOffline() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void setType(PlayListStore playListState) {
        playList = new PlayListDelegate(playListState);
    }

    @Override
    public int hashCode() {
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
