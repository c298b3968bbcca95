/*
 * Holds a user profile attached to tags and tag contents, parsed from optional Simple XML elements
 * and passed between components as a Parcelable. It carries counters of created tags and contents,
 * the current user's like flag, identifiers and display data. It also carries the badge code that
 * Tag.isOfficialUser resolves through TagUserBadgeType. Tag and TagContent hand out a new empty
 * TagUser when none was parsed, so every field here may sit at its default of 0, false or null.
 */
package com.nhn.android.music.tag;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.model.entry.TrackContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class TagUser implements Parcelable, TrackContainer {

    /**
     * Tag and TagContent use this through readParcelable. createFromParcel routes through
     * readFromParcel to the protected constructor, and newArray allocates a null-filled array.
     */
    public static final Creator<TagUser> CREATOR = new Creator<TagUser>() {
        public TagUser createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        public TagUser[] newArray(int size) {
            return createTagUserArray(size);
        }

        public TagUser readFromParcel(Parcel in) {
            return new TagUser(in);
        }

        public TagUser[] createTagUserArray(int size) {
            return new TagUser[size];
        }
    };

    @Element(required = false)
    private int createdTagCount;

    @Element(required = false)
    private int tagContentCount;

    @Element(required = false)
    private int taggingContentCount;

    @Element(required = false)
    private int likeCount;

    @Element(required = false)
    private boolean likeIt;

    @Element(required = false)
    private String userId;

    @Element(required = false)
    private String targetUserId;

    @Element(required = false)
    private String profileImageUrl;

    @Element(required = false)
    private String nickname;

    @Element(required = false)
    private String grade;

    /**
     * Holds the raw badge code, which TagUserBadgeType.resolveType turns into a constant. Null or
     * unmatched codes become UNKNOWN.
     */
    @Element(required = false)
    private String badgeType;

    @Element(required = false)
    private String tagPoint;

    @Element(required = false)
    private String statusCd;

    /**
     * Parsed as an int, so it reads 0 when the element is absent.
     */
    @Element(required = false)
    private int artistId;

    @Element(required = false)
    private boolean hasNewTag;

    /**
     * This field has no annotation, so XML parsing leaves it false. It is set through setStored
     * and kept across parceling.
     */
    private boolean stored;

    public TagUser() {
    }

    /**
     * Reads in the same order writeToParcel writes. badgeType comes before grade on both sides,
     * unlike the field declarations. Keep the two sides in step when editing, or every later field
     * is misread.
     */
    protected TagUser(Parcel in) {
        this.createdTagCount = in.readInt();
        this.tagContentCount = in.readInt();
        this.taggingContentCount = in.readInt();
        this.likeCount = in.readInt();
        this.likeIt = in.readInt() == 1;
        this.userId = in.readString();
        this.targetUserId = in.readString();
        this.profileImageUrl = in.readString();
        this.nickname = in.readString();
        // Must stay ahead of grade to match the write order.
        this.badgeType = in.readString();
        this.grade = in.readString();
        this.tagPoint = in.readString();
        this.statusCd = in.readString();
        this.artistId = in.readInt();
        this.hasNewTag = in.readInt() == 1;
        this.stored = in.readInt() == 1;
    }

    /**
     * Counterpart of the parcel constructor, with booleans written as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.createdTagCount);
        dest.writeInt(this.tagContentCount);
        dest.writeInt(this.taggingContentCount);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.likeIt ? 1 : 0);
        dest.writeString(this.userId);
        dest.writeString(this.targetUserId);
        dest.writeString(this.profileImageUrl);
        dest.writeString(this.nickname);
        dest.writeString(this.badgeType);
        dest.writeString(this.grade);
        dest.writeString(this.tagPoint);
        dest.writeString(this.statusCd);
        dest.writeInt(this.artistId);
        dest.writeInt(this.hasNewTag ? 1 : 0);
        dest.writeInt(this.stored ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses userId as the TrackContainer item id.
     */
    public String getItemId() {
        return userId;
    }

    public int getCreatedTagCount() {
        return createdTagCount;
    }

    public int getTaggingContentCount() {
        return taggingContentCount;
    }

    public void setCreatedTagCount(int createdTagCount) {
        this.createdTagCount = createdTagCount;
    }

    public int getTagContentCount() {
        return tagContentCount;
    }

    public void setTagContentCount(int tagContentCount) {
        this.tagContentCount = tagContentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLikeIt() {
        return likeIt;
    }

    public void setLikeIt(boolean likeIt) {
        this.likeIt = likeIt;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargetUserId() {
        return this.targetUserId;
    }

    public void setTargetUserId(String userId) {
        this.targetUserId = userId;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String imageUrl) {
        this.profileImageUrl = imageUrl;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBadgeType() {
        return badgeType;
    }

    public boolean isStored() {
        return stored;
    }

    public void setStored(boolean stored) {
        this.stored = stored;
    }

    /**
     * LikeKeys builds the key from the TagUser action type and userId; it is the same helper Tag
     * uses with its own action type.
     */
    public String getLikeId() {
        return LikeKeys.makeKey(LikeActionType.TagUser, userId);
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getTagPoint() {
        return tagPoint;
    }

    public void setTagPoint(String point) {
        this.tagPoint = point;
    }

    public String getStatusCd() {
        return statusCd;
    }

    public void setStatusCd(String statusCd) {
        this.statusCd = statusCd;
    }

    public int getArtistId() {
        return artistId;
    }

    public void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    public boolean hasNewTag() {
        return hasNewTag;
    }

    public void setHasNewTag(boolean hasNewTag) {
        this.hasNewTag = hasNewTag;
    }

    /**
     * Lists every field for logging. String values appear in quotes, and a null one shows as null.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("TagUser{");
        sb.append("createdTagCount=").append(createdTagCount);
        sb.append(", tagContentCount=").append(tagContentCount);
        sb.append(", taggingContentCount=").append(taggingContentCount);
        sb.append(", likeCount=").append(likeCount);
        sb.append(", likeIt=").append(likeIt);
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", targetUserId='").append(targetUserId).append('\'');
        sb.append(", profileImageUrl='").append(profileImageUrl).append('\'');
        sb.append(", nickname='").append(nickname).append('\'');
        sb.append(", grade='").append(grade).append('\'');
        sb.append(", badgeType='").append(badgeType).append('\'');
        sb.append(", tagPoint='").append(tagPoint).append('\'');
        sb.append(", statusCd='").append(statusCd).append('\'');
        sb.append(", artistId='").append(artistId).append('\'');
        sb.append(", hasNewTag=").append(hasNewTag).append('\'');
        sb.append(", stored=").append(stored);
        sb.append('}');
        return sb.toString();
    }
}
