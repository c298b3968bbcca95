/*
 * Holds a confirm dialog's title, message, ok button and cancel button, filled by Simple XML, by a
 * NaverConfirmBuilder or from a Parcel, and nested in NaverDialog. The two buttons are parceled
 * through NaverButton's own Parcelable code, so writeToParcel and the Parcel constructor must keep
 * the same four-field order.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class NaverConfirm implements Parcelable {

    @Element(required = false)
    private String title;

    @Element(required = false)
    private String msg;

    @Element(required = false)
    private NaverButton okButton;

    @Element(required = false)
    private NaverButton cancelButton;

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public NaverButton getOkButton() {
        return okButton;
    }

    public NaverButton getCancelButton() {
        return cancelButton;
    }

    public NaverConfirm() {
    }

    /**
     * Copies all four builder values as they stand, null buttons included.
     */
    NaverConfirm(NaverConfirmBuilder builder) {
        title = builder.title;
        msg = builder.msg;
        okButton = builder.okButton;
        cancelButton = builder.cancelButton;
    }

    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("+++++++++++++ Confirm +++++++++++++")
                .append("\ntitle : " + title)
                .append("\nmsg : " + msg)
                .append("\nokButton : " + okButton)
                .append("\ncancelButton : " + cancelButton);
        return buffer.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(msg);
        // okButton goes before cancelButton; both are NaverButtons, so reading them back in the
        // other order would not fail but would swap them. Either may be null, which
        // writeParcelable records and readParcelable returns as null.
        dest.writeParcelable(okButton, 0);
        dest.writeParcelable(cancelButton, 0);
    }

    private NaverConfirm(Parcel in) {
        title = in.readString();
        msg = in.readString();
        okButton = in.readParcelable(NaverButton.class.getClassLoader());
        cancelButton = in.readParcelable(NaverButton.class.getClassLoader());
    }

    public static final Parcelable.Creator<NaverConfirm> CREATOR
            = new Parcelable.Creator<NaverConfirm>() {
        public NaverConfirm createFromParcel(Parcel in) {
            return new NaverConfirm(in);
        }

        public NaverConfirm[] newArray(int size) {
            return new NaverConfirm[size];
        }
    };

}
