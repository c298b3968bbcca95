/*
 * Holds one notice parsed from the cloud response. Setters take string values, and getters feed
 * the notice screens. It moves between components either as Serializable, which is how the list
 * hands it to the detail screen, or as Parcelable through CREATOR. The parcel format is
 * positional, so writeToParcel and createFromParcel must list the same fields in the same order.
 */
package com.nhn.android.music.notice;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 클라우드에서 읽어온 공지사항 정보
 * 
 */
public class NaverNoticeData implements Parcelable, Serializable {

    /**
     * seq and type are kept as ints, while their setters take strings.
     */
    int seq;
    /**
     * Type codes used by the screens: 2 is an update, 3 and 4 are events, and 4 opens its link
     * straight from the list.
     */
    int type;
    String closeOPT;
    /**
     * Exposure switch: "Y" makes the end-date checks apply, and the detail screen hides its button
     * for a null value when a body is present.
     */
    String provide;
    String title;
    String content;
    String body;
    String linkURL;
    String updateVersion;
    String required;
    String updateVersionName;
    String osVersion;
    String expsStartDate;
    String expsEndDate;
    String expsStartTime;
    String expsEndTime;
    /**
     * When false, the archive list leaves the notice out.
     */
    boolean validNotice;

    /** 팝업 표시 여부 플래그 */
    private boolean isPopupDisplayFlag = false;

    public NaverNoticeData() {

    }

    public String getCloseOPT() {
        return closeOPT;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    /**
     * Writes the same closeOPT field that getCloseOPT reads.
     */
    public void setCloseOp(String closeOpt) {
        this.closeOPT = closeOpt;
    }

    public String getProvide() {
        return provide;
    }

    public void setProvide(String provide) {
        this.provide = provide;
    }

    public boolean isDisplayFlag() {
        return isPopupDisplayFlag;
    }

    public void setDisplayFlag(boolean isDisplayFlag) {
        this.isPopupDisplayFlag = isDisplayFlag;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text, so a bad
     * seq fails here rather than later.
     */
    public void setSeq(String seq) {
        this.seq = Integer.parseInt(seq);
    }

    public int getSeq() {
        return seq;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setType(String type) {
        // Same parsing as setSeq: a non-numeric type throws instead of being stored.
        this.type = Integer.parseInt(type);
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }

    public String getLinkURL() {
        return linkURL;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersionName(String updateVersionName) {
        this.updateVersionName = updateVersionName;
    }

    public String getUpdateVersionName() {
        return updateVersionName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setExpsStartDate(String expsStartDate) {
        this.expsStartDate = expsStartDate;
    }

    public String getExpsStartDate() {
        return expsStartDate;
    }

    public void setExpsEndDate(String expsEndDate) {
        this.expsEndDate = expsEndDate;
    }

    public String getExpsEndDate() {
        return expsEndDate;
    }

    public void setExpsStartTime(String expsStartTime) {
        this.expsStartTime = expsStartTime;
    }

    public String getExpsStartTime() {
        return expsStartTime;
    }

    public void setExpsEndTime(String expsEndTime) {
        this.expsEndTime = expsEndTime;
    }

    public String getExpsEndTime() {
        return expsEndTime;
    }

    public void setValidNotice(boolean validNotice) {
        this.validNotice = validNotice;
    }

    public boolean getValidNotice() {
        return validNotice;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Write order is read order in createFromParcel, so a new field must be inserted at the same
     * position in both. isPopupDisplayFlag is not written, so it comes back false after a parcel
     * round trip.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.seq);
        dest.writeInt(this.type);
        dest.writeString(this.closeOPT);
        dest.writeString(this.provide);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.body);
        dest.writeString(this.linkURL);
        dest.writeString(this.updateVersion);
        dest.writeString(this.required);
        dest.writeString(this.updateVersionName);
        dest.writeString(this.osVersion);
        dest.writeString(this.expsStartDate);
        dest.writeString(this.expsEndDate);
        dest.writeString(this.expsStartTime);
        dest.writeString(this.expsEndTime);
        // validNotice is written by writeValue as a boxed Boolean, and createFromParcel reads it
        // back with readValue and a cast.
        dest.writeValue(this.validNotice);
    }

    /**
     * Only seq is printed; the other fields are left out.
     */
    public String toString() {
        return "Seq: " + this.seq;
    }

    public static final Parcelable.Creator<NaverNoticeData> CREATOR = new Parcelable.Creator<NaverNoticeData>() {

        public NaverNoticeData createFromParcel(Parcel source) {
            // The no-argument constructor gives a blank notice, which is then filled field by
            // field straight from the parcel without going through the parsing setters.
            NaverNoticeData notice = new NaverNoticeData();

            notice.seq = source.readInt();
            notice.type = source.readInt();
            notice.closeOPT = source.readString();
            notice.provide = source.readString();
            notice.title = source.readString();
            notice.content = source.readString();
            notice.body = source.readString();
            notice.linkURL = source.readString();
            notice.updateVersion = source.readString();
            notice.required = source.readString();
            notice.updateVersionName = source.readString();
            notice.osVersion = source.readString();
            notice.expsStartDate = source.readString();
            notice.expsEndDate = source.readString();
            notice.expsStartTime = source.readString();
            notice.expsEndTime = source.readString();
            // The cast unboxes the Boolean written by writeValue; a Boolean needs no custom class
            // loader, so null is passed.
            notice.validNotice = (Boolean) source.readValue(null);

            return notice;
        }

        public NaverNoticeData[] newArray(int size) {
            return null;
        }
    };

}
