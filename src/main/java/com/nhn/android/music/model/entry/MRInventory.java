/*
 * Immutable holder of three text values, rightId, possibleEndDate and endDate, built either from a
 * DOM node through fromXml and MRInventoryBuilder or from a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order, since Parcel values are read back by position.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.music.utils.NodeListIterator;

import org.w3c.dom.Node;

public class MRInventory implements Parcelable {
    public final String rightId;
    public final String possibleEndDate;
    public final String endDate;

    /**
     * Package-private; copies the builder's values as they stand when build() runs.
     */
    MRInventory(MRInventoryBuilder builder) {
        rightId = builder.rightId;
        possibleEndDate = builder.possibleEndDate;
        endDate = builder.endDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rightId);
        dest.writeString(possibleEndDate);
        dest.writeString(endDate);
    }

    public static final Creator<MRInventory> CREATOR = new Creator<MRInventory>() {
        public MRInventory createFromParcel(Parcel in) {
            return new MRInventory(in);
        }

        public MRInventory[] newArray(int size) {
            return new MRInventory[size];
        }
    };

    private MRInventory(Parcel in) {
        rightId = in.readString();
        possibleEndDate = in.readString();
        endDate = in.readString();
    }

    /**
     * Returns null for a null or childless node. Otherwise each child is matched by name, children
     * with other names such as whitespace text nodes are skipped, and any field with no matching
     * child is left to the builder.
     */
    public static MRInventory fromXml(Node inventoryNode) {
        if (inventoryNode == null || !inventoryNode.hasChildNodes()) {
            return null;
        }

        MRInventoryBuilder builder = new MRInventoryBuilder();
        for (Node node : new NodeListIterator(inventoryNode.getChildNodes())) {
            String nodeName = node.getNodeName();
            String content = node.getTextContent();

            if ("rightId".equals(nodeName)) {
                builder.setRightId(content);
            } else if ("possibleEndDate".equals(nodeName)) {
                builder.setPossibleEndDate(content);
            } else if ("endDate".equals(nodeName)) {
                builder.setEndDate(content);
            }
        }

        return builder.build();
    }
}
