/*
 * Holds a button's label and action name, filled by Simple XML, by a NaverButtonBuilder or from a
 * Parcel, and nested in NaverConfirm and NaverBottomLayer.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class NaverButton implements Parcelable {

    @Element(required = false)
    private String text;

    /**
     * Action strings for comparison with getButtonAction(); nothing here checks the parsed value
     * against them.
     */
    public static final String BUTTONACTION_LOGIN = "LOGIN";

    public static final String BUTTONACTION_CLOSE = "CLOSE";
    @Element(required = false)
    private String buttonAction;

    public String getText() {
        return text;
    }

    public String getButtonAction() {
        return buttonAction;
    }

    public NaverButton() {
    }

    /**
     * Copies the builder's text and action as they stand.
     */
    NaverButton(NaverButtonBuilder builder) {
        text = builder.text;
        buttonAction = builder.buttonAction;
    }

    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("+++++++++++++ Button +++++++++++++")
                .append("\ntext : " + text)
                .append("\nbuttonAction : " + buttonAction);
        return buffer.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Text is written before action, the same order the Parcel constructor reads them back;
        // swapping either side would exchange the two values.
        dest.writeString(text);
        dest.writeString(buttonAction);
    }

    private NaverButton(Parcel in) {
        text = in.readString();
        buttonAction = in.readString();
    }

    public static final Parcelable.Creator<NaverButton> CREATOR
            = new Parcelable.Creator<NaverButton>() {
        public NaverButton createFromParcel(Parcel in) {
            return new NaverButton(in);
        }

        public NaverButton[] newArray(int size) {
            return new NaverButton[size];
        }
    };
}
