/*
 * Describes one home-screen card and moves it between Android components as a Parcelable. A card
 * holds its type, texts, links, images, flags, videos, tags, charts and list position. It also
 * reports itself to the like feature by card id. The constructor rebuilds a card from a Parcel and
 * must read values in the exact order writeToParcel writes them. Optional lists travel behind a
 * one-byte presence flag, so a null list and an empty list stay distinct.
 */
package com.nhn.android.music.card.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.data.LikeActionable;
import com.nhn.android.music.model.entry.MusicianLeagueContent;
import com.nhn.android.music.model.entry.Video;

import java.util.ArrayList;
import java.util.HashMap;

public class CardData implements Parcelable, LikeActionable {
    public final int cardId;
    public final CardType cardType;
    public final String title;
    public final String subtitle;
    public final String description;
    public final String linkUrl;
    public final HashMap<String, String> extras;
    public final String imageUrl;
    public final String thumbnailUrl;
    public final String moreUrl;
    public final String dateText;
    public final String artistName;
    public final boolean isNew;
    public final boolean isRecommended;
    /**
     * Unlike most fields, these two flags are not final, so selection and check state can change
     * after creation; both are carried through the parcel.
     */
    public       boolean isSelected;
    public       boolean isChecked;
    public final boolean isAdult;
    public final boolean isPlayable;
    public final String  subtitle2;
    public final EmptyViewType emptyViewType;
    public Video         video;
    /**
     * Not written to the parcel, so a card rebuilt from a Parcel always starts with initialized
     * false.
     */
    public boolean       initialized            = false;
    public ArrayList<Video>                 videos;
    public ArrayList<MusicianLeagueContent> musicianLeagueContents;
    public int  position;
    public int  count;
    public int  rank;
    public long timestamp;
    public String                sectionName;
    public ArrayList<String> tagNames;
    private ArrayList<AgeChart> ageCharts;

    private final boolean isHidden;

    /**
     * Package-private, so outside this package CREATOR is the shown way to build a CardData. Each
     * boolean flag takes one byte: 1 for true and 0 for false.
     */
    CardData(Parcel in) {
        videos = new ArrayList();
        tagNames = new ArrayList<>();
        musicianLeagueContents = new ArrayList<>();
        ageCharts = new ArrayList<>();
        cardId = in.readInt();
        // cardType and extras go through readValue, which pairs with writeValue and so restores a
        // null as null.
        cardType = (CardType) in.readValue(CardType.class.getClassLoader());
        title = in.readString();
        subtitle = in.readString();
        description = in.readString();
        linkUrl = in.readString();
        extras = (HashMap) in.readValue(HashMap.class.getClassLoader());
        imageUrl = in.readString();
        thumbnailUrl = in.readString();
        moreUrl = in.readString();
        dateText = in.readString();
        artistName = in.readString();
        isNew = in.readByte() != 0;
        isRecommended = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        isChecked = in.readByte() != 0;
        isAdult = in.readByte() != 0;
        isPlayable = in.readByte() != 0;
        isHidden = in.readByte() != 0;
        subtitle2 = in.readString();
        video = (Video) in.readValue(Video.class.getClassLoader());

        // A byte of 1 means a list follows, and any other byte leaves the field null. For example,
        // an empty tagNames is written as 1 followed by an empty list, so it reads back as an
        // empty list, not null.
        if (in.readByte() == 1) {
            tagNames = new ArrayList<>();
            in.readList(tagNames, String.class.getClassLoader());
        } else {
            tagNames = null;
        }
        if (in.readByte() == 1) {
            musicianLeagueContents = new ArrayList<>();
            in.readList(musicianLeagueContents, MusicianLeagueContent.class.getClassLoader());
        } else {
            musicianLeagueContents = null;
        }
        if (in.readByte() == 1) {
            ageCharts = new ArrayList<>();
            in.readList(ageCharts, AgeChart.class.getClassLoader());
        } else {
            ageCharts = null;
        }
        position = in.readInt();
        count = in.readInt();
        rank = in.readInt();
        timestamp = in.readLong();
        if (in.readByte() == 1) {
            videos = new ArrayList();
            in.readList(videos, Video.class.getClassLoader());
        } else {
            videos = null;
        }
        sectionName = in.readString();
        // Stored by constant name, so valueOf throws IllegalArgumentException if the parcel holds
        // a name that no EmptyViewType constant has.
        emptyViewType = EmptyViewType.valueOf(in.readString());
    }

    public static final Parcelable.Creator<CardData> CREATOR = new Parcelable.Creator<CardData>() {
        @Override
        public CardData createFromParcel(Parcel in) {
            return new CardData(in);
        }

        @Override
        public CardData[] newArray(int size) {
            return new CardData[size];
        }
    };

    /**
     * Likes are keyed by the card's own id and are always typed as a card.
     */
    @Override
    public int getLikeId() {
        return cardId;
    }

    @Override
    public LikeActionType getLikeActionType() {
        return LikeActionType.Card;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the parcel constructor's read order: ids and texts, extras, images, seven
     * flag bytes, subtitle2 and video. After those come the flagged lists, the counters, videos,
     * the section name and the empty-view name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cardId);
        dest.writeValue(cardType);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeString(linkUrl);
        dest.writeValue(extras);
        dest.writeString(imageUrl);
        dest.writeString(thumbnailUrl);
        dest.writeString(moreUrl);
        dest.writeString(dateText);
        dest.writeString(artistName);
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeByte((byte) (isRecommended ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isAdult ? 1 : 0));
        dest.writeByte((byte) (isPlayable ? 1 : 0));
        dest.writeByte((byte) (isHidden ? 1 : 0));
        dest.writeString(subtitle2);
        dest.writeValue(video);
        // 0x00 marks a null list and 0x01 marks a list that follows; the reader checks for exactly
        // 1.
        if (tagNames == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(tagNames);
        }
        if (musicianLeagueContents == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(musicianLeagueContents);
        }
        if (ageCharts == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(ageCharts);
        }
        dest.writeInt(position);
        dest.writeInt(count);
        dest.writeInt(rank);
        dest.writeLong(timestamp);
        if (videos == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(videos);
        }
        dest.writeString(sectionName);
        dest.writeString(emptyViewType.name());
    }
}
