/*
 * Holds one tag as parsed by Simple XML, where every mapped element is optional and a missing one
 * leaves the Java default. It also carries the tag between Android components as a Parcelable. The
 * parcel constructor and writeToParcel move the same fields in the same order, and nest TagUser,
 * Artist and each TagContent through their own parcel code. The registrant, tagContents and artist
 * getters return a fresh empty object instead of null, so callers can chain calls on sparse
 * responses. The remaining helpers derive the marker title, the like key and official or
 * creator-only status from the parsed fields.
 */
package com.nhn.android.music.tag;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.TrackContainer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * None of the annotations set a name, so Simple XML matches each element by its field name.
 */
@Root
public class Tag implements Parcelable, TrackContainer {

    /**
     * The Parcel framework uses this to rebuild a Tag. createFromParcel goes through
     * readFromParcel to the protected constructor, and newArray only allocates a null-filled array
     * of the requested size.
     */
    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        public Tag createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        public Tag[] newArray(int size) {
            return createTagArray(size);
        }

        public Tag readFromParcel(Parcel in) {
            return new Tag(in);
        }

        public Tag[] createTagArray(int size) {
            return new Tag[size];
        }
    };

    @Element(required = false)
    private String tagId;

    @Element(required = false)
    private String tagName;

    @Element(required = false)
    private String imageUrl;

    @Element(required = false)
    private Date registDate;

    @Element(required = false)
    private TagUser registrant;

    @Element(required = false)
    private String pref;

    @Element(required = false)
    private int playCount;

    @Element(required = false)
    private int tagContentCount;

    @Element(required = false)
    private int maxTagContentCount;

    @Element(required = false)
    private int committerCount;

    @Element(required = false)
    private String taggerRange;

    @Element(required = false)
    private String openRange;

    @Element(required = false)
    private boolean amongOurselves;

    @Element(required = false)
    private String shareUrl;

    @ElementList(required = false)
    private List<TagContent> tagContents;

    @Element(required = false)
    private String allTagContentIds;

    @Element(required = false)
    private boolean isServiceTag;

    @Element(required = false)
    private boolean likeIt;

    @Element(required = false)
    private String contentEditRange;

    /**
     * This field has no annotation, so XML parsing never fills it. It changes only through
     * setLikeCount or the parcel.
     */
    private long likeCount;

    /**
     * It stays false when the element is absent. When it is true, getTaggingMarkerTitle drops the
     * leading '#'.
     */
    @Element(required = false)
    private boolean isMusicnsTag = false;

    @Element(required = false)
    private Artist artist;

    @Element(required = false)
    private String message;

    /**
     * A local flag outside the XML mapping, set through setStored and kept across parceling.
     */
    private boolean stored;

    public Tag() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * one field on either side shifts every later read. Booleans arrive as ints where 1 means
     * true, and nested Parcelables need their class loader to be found.
     */
    protected Tag(Parcel in) {
        this.tagId = in.readString();
        this.tagName = in.readString();
        this.imageUrl = in.readString();
        // The date travels as a Serializable and is cast back to Date.
        this.registDate = (Date) in.readSerializable();
        this.registrant = in.readParcelable(TagUser.class.getClassLoader());
        this.pref = in.readString();
        this.playCount = in.readInt();
        this.tagContentCount = in.readInt();
        this.maxTagContentCount = in.readInt();
        this.committerCount = in.readInt();
        this.taggerRange = in.readString();
        this.openRange = in.readString();
        this.amongOurselves = (in.readInt() == 1);
        this.shareUrl = in.readString();
        // Builds a new list with TagContent.CREATOR, matching writeTypedList on the writing side.
        this.tagContents = in.createTypedArrayList(TagContent.CREATOR);
        this.allTagContentIds = in.readString();
        this.isServiceTag = in.readInt() == 1;
        this.likeIt = in.readInt() == 1;
        this.contentEditRange = in.readString();
        this.stored = in.readInt() == 1;
        this.likeCount = in.readLong();
        this.isMusicnsTag = in.readInt() == 1;
        this.artist = in.readParcelable(Artist.class.getClassLoader());
        this.message = in.readString();
    }

    /**
     * Mirror of the parcel constructor, so keep both field orders identical when editing either
     * one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagId);
        dest.writeString(this.tagName);
        dest.writeString(this.imageUrl);
        dest.writeSerializable(this.registDate);
        dest.writeParcelable(this.registrant, flags);
        dest.writeString(this.pref);
        dest.writeInt(this.playCount);
        dest.writeInt(this.tagContentCount);
        dest.writeInt(this.maxTagContentCount);
        dest.writeInt(this.committerCount);
        dest.writeString(this.taggerRange);
        dest.writeString(this.openRange);
        dest.writeInt(this.amongOurselves ? 1 : 0);
        dest.writeString(this.shareUrl);
        dest.writeTypedList(this.tagContents);
        dest.writeString(this.allTagContentIds);
        dest.writeInt(this.isServiceTag ? 1 : 0);
        dest.writeInt(this.likeIt ? 1 : 0);
        dest.writeString(this.contentEditRange);
        dest.writeInt(this.stored ? 1 : 0);
        dest.writeLong(this.likeCount);
        dest.writeInt(this.isMusicnsTag ? 1 : 0);
        dest.writeParcelable(this.artist, flags);
        dest.writeString(this.message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds the label shown for the tag. A null or empty name gives an empty string and a musicns
     * tag gives the bare name. Any other name gets a '#' prefix, so a name of rock gives #rock.
     */
    public String getTaggingMarkerTitle() {
        if (TextUtils.isEmpty(tagName)) {
            return "";
        }

        if (isMusicnsTag()) {
            return tagName;
        }

        StringBuilder builder = new StringBuilder();
        builder.append('#').append(tagName);
        return builder.toString();
    }

    /**
     * Returns true for a null list as well as an empty one, so callers need not check for null
     * first.
     */
    public boolean isEmptyContents() {
        if (tagContents == null || tagContents.size() == 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns the same value as getTagId, serving as the TrackContainer item id.
     */
    public String getItemId() {
        return tagId;
    }

    public String getTagId() {
        return tagId;
    }

    /**
     * LikeKeys builds the key from the Tag action type and tagId; TagUser passes its own action
     * type for its keys.
     */
    public String getLikeId() {
        return LikeKeys.makeKey(LikeActionType.Tag, tagId);
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Date getRegistDate() {
        return registDate;
    }

    public void setRegistDate(Date registDate) {
        this.registDate = registDate;
    }

    /**
     * Returns a new empty TagUser when none was parsed. That object is not stored, so each call
     * yields a different instance and changes made to it are lost.
     */
    public TagUser getRegistrant() {
        if (registrant == null) {
            return new TagUser();
        }

        return registrant;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getTagContentCount() {
        return tagContentCount;
    }

    public void setTagContentCount(int tagContentCount) {
        this.tagContentCount = tagContentCount;
    }

    public int getMaxTagContentCount() {
        return maxTagContentCount;
    }

    public int getCommitterCount() {
        return committerCount;
    }

    public String getTaggerRange() {
        return taggerRange;
    }

    public String getOpenRange() {
        return openRange;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * A null list yields a new empty list that is not kept in the field, so adding to it does not
     * change this tag. A non-null list is returned as it is and is shared with the caller.
     */
    public List<TagContent> getTagContents() {
        if (tagContents == null) {
            return new ArrayList<TagContent>();
        }

        return tagContents;
    }

    public void setTagContents(List<TagContent> tagContents) {
        this.tagContents = tagContents;
    }

    public String getAllTagContentIds() {
        return allTagContentIds;
    }

    public void setAllTagContentIds(String allTagContentIds) {
        this.allTagContentIds = allTagContentIds;
    }

    public boolean isServiceTag() {
        return isServiceTag;
    }

    public void setIsServiceTag(boolean isOfficialTag) {
        this.isServiceTag = isOfficialTag;
    }

    public boolean isLikeIt() {
        return likeIt;
    }

    public void setLikeIt(boolean likeIt) {
        this.likeIt = likeIt;
    }

    public String getContentEditRange() {
        return contentEditRange;
    }

    public void setContentEditRange(String contentEditRange) {
        this.contentEditRange = contentEditRange;
    }

    public String getMessage() {
        return message;
    }

    public boolean isStored() {
        return stored;
    }

    public void setStored(boolean isAlreadySave) {
        this.stored = isAlreadySave;
    }

    /**
     * Resolves the registrant's badge code and accepts OFFICIAL or MUSICNS. With no registrant,
     * the empty TagUser has a null badge, which resolves to UNKNOWN, so the result is false.
     */
    public boolean isOfficialUser() {
        if (TagUserBadgeType.resolveType(getRegistrant().getBadgeType()) == TagUserBadgeType.OFFICIAL) {
            return true;
        }

        if (TagUserBadgeType.resolveType(getRegistrant().getBadgeType()) == TagUserBadgeType.MUSICNS) {
            return true;
        }

        return false;
    }

    /**
     * 작성자 전용인지 확인합니다.
     *
     * @return true 작성자 전용, false 작성자 외 모두 허용
     */
    public boolean isCreatorOnlyTag() {
        return TextUtils.equals(getTaggerRange(), "CREATOR_ONLY");
    }

    public boolean isMusicnsTag() {
        return isMusicnsTag;
    }

    /**
     * Like getRegistrant, it substitutes a new empty Artist for null without storing it.
     */
    public Artist getArtist() {
        return (artist != null) ? artist : new Artist();
    }
}
