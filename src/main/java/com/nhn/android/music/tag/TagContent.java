/*
 * Holds one item inside a tag, parsed from optional Simple XML elements and passed between
 * components as a Parcelable. It records which tag and content it belongs to and who registered
 * it. It also keeps the like, hate and play counters and the current user's like and hate flags.
 * getLikeId joins tagId and contentId with CONTENT_ID_SEPARATOR to form its like key.
 */
package com.nhn.android.music.tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.music.model.entry.TrackContainer;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class TagContent implements Parcelable, TrackContainer {
    /**
     * Placed between tagId and contentId by getLikeId.
     */
    public static final String CONTENT_ID_SEPARATOR = "|";

    public static final String DEFAULT_CONTENT_NAME = "TRACK";
    public static final String MUSICIAN_LEAGUE_CONTENT_NAME = "MUSICIAN_LEAGUE_TRACK";

    @Element(required = false)
    private String tagId;

    @Element(required = false)
    private String contentId;

    @Element(required = false)
    private String contentItemType;

    @Element(required = false)
    private String contentItemId;

    @Element(required = false)
    private TagUser registrant;

    @Element(required = false)
    private Date registDate;

    @Element(required = false)
    private int hateCount;

    @Element(required = false)
    private int likeCount;

    @Element(required = false)
    private int playCount;

    @Element(required = false)
    private TagContentItem tagContentItem;

    @Element(required = false)
    private boolean likeIt;

    @Element(required = false)
    private boolean hateIt;

    /**
     * A local flag outside the XML mapping, switched through setChanged.
     */
    private boolean changed;

    public TagContent() {
    }

    /**
     * Reads in the same order writeToParcel writes. Any change on one side must be matched on the
     * other, or later fields are read from the wrong bytes. Booleans travel as ints, where 1 means
     * true.
     */
    protected TagContent(Parcel in) {
        this.tagId = in.readString();
        this.contentId = in.readString();
        this.contentItemType = in.readString();
        this.contentItemId = in.readString();
        this.registrant = in.readParcelable(TagUser.class.getClassLoader());
        this.registDate = (Date) in.readSerializable();
        this.hateCount = in.readInt();
        this.likeCount = in.readInt();
        this.playCount = in.readInt();
        this.likeIt = in.readInt() == 1;
        this.hateIt = in.readInt() == 1;
    }

    /**
     * Counterpart of the parcel constructor, so keep both field lists in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagId);
        dest.writeString(this.contentId);
        dest.writeString(this.contentItemType);
        dest.writeString(this.contentItemId);
        dest.writeParcelable(this.registrant, flags);
        dest.writeSerializable(this.registDate);
        dest.writeInt(this.hateCount);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.playCount);
        dest.writeInt(this.likeIt ? 1 : 0);
        dest.writeInt(this.hateIt ? 1 : 0);
    }

    /**
     * Tag uses this to rebuild its tagContents list. createFromParcel routes through
     * readFromParcel to the protected constructor.
     */
    public static final Creator<TagContent> CREATOR = new Creator<TagContent>() {
        public TagContent createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        public TagContent[] newArray(int size) {
            return createTagContentArray(size);
        }

        public TagContent readFromParcel(Parcel in) {
            return new TagContent(in);
        }

        public TagContent[] createTagContentArray(int size) {
            return new TagContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses contentId, not tagId, as the TrackContainer item id.
     */
    public String getItemId() {
        return contentId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentItemType() {
        return contentItemType;
    }

    public void setContentItemType(String contentType) {
        this.contentItemType = contentType;
    }

    public String getContentItemId() {
        return contentItemId;
    }

    public void setContentItemId(String contentItemId) {
        this.contentItemId = contentItemId;
    }

    /**
     * Returns a fresh empty TagUser for null without storing it, so edits made to that object are
     * not kept.
     */
    public TagUser getRegistrant() {
        if (registrant == null) {
            return new TagUser();
        }

        return registrant;
    }

    public void setRegistrant(TagUser registrant) {
        this.registrant = registrant;
    }

    public Date getRegistDate() {
        return registDate;
    }

    public void setRegistDate(Date registDate) {
        this.registDate = registDate;
    }

    public int getHateCount() {
        return hateCount;
    }

    public void setHateCount(int hateCount) {
        this.hateCount = hateCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public TagContentItem getTagContentItem() {
        return tagContentItem;
    }

    public void setTagContentItem(TagContentItem tagTrack) {
        this.tagContentItem = tagTrack;
    }

    public boolean isLikeIt() {
        return likeIt;
    }

    public void setLikeIt(boolean likeIt) {
        this.likeIt = likeIt;
    }

    public boolean isHateIt() {
        return hateIt;
    }

    public void setHateIt(boolean hateIt) {
        this.hateIt = hateIt;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Concatenates tagId, the separator and contentId; for example, tagId 12 and contentId 34 give
     * 12|34. StringBuilder appends a null part as the text null.
     */
    public String getLikeId() {
        StringBuilder sb = new StringBuilder();
        sb.append(tagId).append(CONTENT_ID_SEPARATOR).append(contentId);
        return sb.toString();
    }
}
