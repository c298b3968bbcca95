/*
 * A Parcelable pair of a TagButtonType and a Tag. The button type is written as its ordinal, with
 * -1 for null, and the Tag is written as a nested parcelable. readFromParcel must read the fields
 * in the same order that writeToParcel writes them.
 */
package com.nhn.android.music.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.music.tag.Tag;

public class MusicPlayerTag implements Parcelable {

    private TagButtonType buttonType;

    private Tag tag;

    /**
     * A raw Creator; createFromParcel builds the tag through the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public MusicPlayerTag createFromParcel(Parcel parcel) {
            return createTag(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return createTagArray(size);
        }

        public MusicPlayerTag createTag(Parcel source) {
            return new MusicPlayerTag(source);
        }

        public MusicPlayerTag[] createTagArray(int size) {
            return new MusicPlayerTag[size];
        }
    };

    public MusicPlayerTag(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores the ordinal, so reordering the TagButtonType constants changes what
        // already-parceled data decodes to.
        dest.writeInt(buttonType == null ? -1 : buttonType.ordinal());
        dest.writeParcelable(tag, 0);
    }

    private void readFromParcel(Parcel source) {
        int buttonTypeOrdinal = source.readInt();
        // A negative value means no type; 2 decodes to PUBLIC_TAG.
        buttonType = buttonTypeOrdinal >= 0 ? TagButtonType.values()[buttonTypeOrdinal] : null;
        // Passes Tag's class loader so the nested parcelable can be rebuilt.
        tag = source.readParcelable(Tag.class.getClassLoader());
    }

    public enum TagButtonType {
        ADD_TAG(0),
        PRIMARY_TAG(1),
        PUBLIC_TAG(2),
        ARTIST_LINK_TAG(3),
        ALBUM_LINK_TAG(4);

        private int typeId;

        TagButtonType(int id) {
            this.typeId = id;
        }

        public int getTypeId() {
            return typeId;
        }

        /**
         * Looks up a type by typeId, which here equals each constant's ordinal. An unknown id such
         * as 7 returns null.
         */
        public static TagButtonType find(int typeId) {
            for (TagButtonType currentType : values()) {
                if (currentType.getTypeId() == typeId) {
                    return currentType;
                }
            }
            return null;
        }
    }
}
