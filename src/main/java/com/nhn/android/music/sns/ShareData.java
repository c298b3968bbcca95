/*
 * A mutable holder for the fields of one share action: texts, links, image and thumbnail URLs,
 * ids, ranges, a message type and an enabled flag. Most string getters never return null: an unset
 * value comes back as an empty string, and the count comes back as "0". The like key, message
 * type, album id and enabled flag are returned as stored. The int setters for count, title and
 * content id store the decimal text of the number.
 */
package com.nhn.android.music.sns;

import com.nhn.android.music.utils.Logger2;

public class ShareData {
    private String count;
    private String title;
    private String subTitle;
    private String uri;
    private String message;
    private String scheme;
    private String imgUri;
    private String shareUri;
    private String description;
    private String targetId;
    private boolean enabled;
    private String targetType;
    private String name;
    private SnsMessageType messageType;
    private String thumbnailUrl;
    private String likeKey;
    private String tagRange;
    private String openRange;
    private String contentId;
    private int albumId;

    String getCount() {
        return valueOrDefault(count, "0");
    }

    /**
     * Parses the stored count text. A null count parses the default "0". Text such as "1.2k"
     * throws NumberFormatException, which is logged at debug level and becomes 0.
     */
    int getCountValue() {
        try {
            return Integer.parseInt(getCount());
        } catch (NumberFormatException e) {
            Logger2.debug(getClass().getSimpleName(), e.getMessage());
        }
        return 0;
    }

    void setCount(String count) {
        this.count = count;
    }

    /**
     * Stores the decimal text, so 12 becomes "12" and getCountValue later returns 12.
     */
    void setCount(int count) {
        setCount(String.valueOf(count));
    }

    String getTitle() {
        return getOrEmpty(title);
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setTitle(int title) {
        setTitle(String.valueOf(title));
    }

    String getSubTitle() {
        return getOrEmpty(subTitle);
    }

    void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    String getUri() {
        return getOrEmpty(uri);
    }

    void setUri(String uri) {
        this.uri = uri;
    }

    public String getMessage() {
        return getOrEmpty(message);
    }

    void setMessage(String message) {
        this.message = message;
    }

    String getScheme() {
        return getOrEmpty(scheme);
    }

    void setScheme(String scheme) {
        this.scheme = scheme;
    }

    String getImageUrl() {
        return getOrEmpty(imgUri);
    }

    void setImageUrl(String imgUri) {
        this.imgUri = imgUri;
    }

    public String getShareUrl() {
        return getOrEmpty(shareUri);
    }

    void setShareUrl(String uri) {
        this.shareUri = uri;
    }

    String getThumbnailUrl() {
        return getOrEmpty(thumbnailUrl);
    }

    void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Null when the shared item has no like state.
     */
    String getLikeKey() {
        return likeKey;
    }

    void setLikeKey(String likeKey) {
        this.likeKey = likeKey;
    }

    String getTagRange() {
        return getOrEmpty(tagRange);
    }

    void setTagRange(String tagRange) {
        this.tagRange = tagRange;
    }

    String getOpenRange() {
        return getOrEmpty(openRange);
    }

    void setOpenRange(String openRange) {
        this.openRange = openRange;
    }

    String getContentId() {
        return getOrEmpty(contentId);
    }

    void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Stores the number as text, so 7 becomes "7".
     */
    void setContentId(int contentId) {
        setContentId(String.valueOf(contentId));
    }

    /**
     * Returns 0 until setAlbumId is called, since the field is a primitive with no initializer.
     */
    int getAlbumId() {
        return albumId;
    }

    void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    String getDescription() {
        return getOrEmpty(description);
    }

    void setDescription(String description) {
        this.description = description;
    }

    String getTargetId() {
        return getOrEmpty(targetId);
    }

    void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Returns false until setEnabled is called.
     */
    boolean isEnabled() {
        return this.enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    String getTargetType() {
        return getOrEmpty(targetType);
    }

    void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    String getName() {
        return getOrEmpty(name);
    }

    void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null when no type was set, unlike the string getters.
     */
    SnsMessageType getMessageType() {
        return messageType;
    }

    void setMessageType(SnsMessageType messageType) {
        this.messageType = messageType;
    }

    /**
     * A null-to-empty shortcut used by most of the string getters.
     */
    private String getOrEmpty(String target) {
        return valueOrDefault(target, "");
    }

    /**
     * The default replaces only null; an empty string is kept as is. So getCount can return "",
     * and getCountValue then logs the parse failure and returns 0.
     */
    private String valueOrDefault(String target, String defaultValue) {
        return target == null ? defaultValue : target;
    }
}
