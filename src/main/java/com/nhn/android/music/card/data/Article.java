/*
 * Carries one article's summary, parsed from XML by Simple XML and passed between Android
 * components as a Parcelable. The summary holds section and article ids, title, synopsis,
 * musician, two image URLs and a start date. The parcel constructor and writeToParcel must handle
 * the fields in the same order.
 */
package com.nhn.android.music.card.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;

public class Article implements Parcelable {
    /**
     * Every element is optional, so a missing one leaves the int at 0 or the string at null
     * instead of failing the parse.
     */
    @Element(required = false)
    private int sectionId;
    @Element(required = false)
    private int articleId;
    @Element(required = false)
    private String title;
    @Element(required = false)
    private String synopsis;
    @Element(required = false)
    private String musicianName;
    @Element(required = false)
    private String thumbnailImageUrl;
    @Element(required = false)
    private String mobileHeadImageUrl;
    @Element(required = false)
    private String startDate;

    public Article() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding a field means
     * changing both methods.
     */
    protected Article(Parcel in) {
        sectionId = in.readInt();
        articleId = in.readInt();
        title = in.readString();
        synopsis = in.readString();
        musicianName = in.readString();
        thumbnailImageUrl = in.readString();
        mobileHeadImageUrl = in.readString();
        startDate = in.readString();
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes two ints and then six strings; null strings survive because Parcel.writeString
     * accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sectionId);
        dest.writeInt(articleId);
        dest.writeString(title);
        dest.writeString(synopsis);
        dest.writeString(musicianName);
        dest.writeString(thumbnailImageUrl);
        dest.writeString(mobileHeadImageUrl);
        dest.writeString(startDate);
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getMobileHeadImageUrl() {
        return mobileHeadImageUrl;
    }
}
