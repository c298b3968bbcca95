/*
 * Banner entry with a sequence id, image URL, link URL and background colour. It is parsed from
 * optional XML elements and can be passed through a Parcel using BannerCreator. getBgColor
 * supplies black when no colour was given.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Banner implements Parcelable {

    @Element(required = false)
    private String bannerSeq;

    @Element(required = false)
    private String imageUrl;

    @Element(required = false)
    private String linkUrl;

    @Element(required = false)
    private String bgColor;

    public Banner() {

    }

    /**
     * Reads the four strings in the same order writeToParcel writes them.
     */
    protected Banner(Parcel in) {
        bannerSeq = in.readString();
        imageUrl = in.readString();
        linkUrl = in.readString();
        bgColor = in.readString();
    }

    public static final Creator<Banner> CREATOR = new BannerCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor: bannerSeq, imageUrl, linkUrl, bgColor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerSeq);
        dest.writeString(imageUrl);
        dest.writeString(linkUrl);
        dest.writeString(bgColor);
    }

    public String getBannerSeq() {
        return bannerSeq;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * Null or empty colours fall back to "#000000", so callers always get a colour string.
     */
    public String getBgColor() {
        return TextUtils.isEmpty(bgColor) ? "#000000" : bgColor;
    }

    public void setBannerSeq(String bannerSeq) {
        this.bannerSeq = bannerSeq;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
