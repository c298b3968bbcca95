/*
 * Holds an alert's title, message and optional button, filled by Simple XML, by setters or by a
 * NaverAlertBuilder, and passed between components as a Parcelable.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class NaverAlert implements Parcelable {

    @Element(required = false)
    private String title;

    @Element(required = false)
    private String msg;

    @Element(required = false)
    private NaverButton button;

    public NaverAlert() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public NaverButton getButton() {
        return button;
    }

    public void setButton(NaverButton button) {
        this.button = button;
    }

    /**
     * Package-private, so instances can also be assembled by NaverAlertBuilder, which passes in
     * its title, message and button.
     */
    NaverAlert(NaverAlertBuilder builder) {
        title = builder.title;
        msg = builder.msg;
        button = builder.button;
    }

    /**
     * Includes the button through its own toString, or "null" when there is none.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("+++++++++++++ Alert +++++++++++++");
        builder.append("\ntitle : " + title);
        builder.append("\nmsg : " + msg);
        builder.append("\nbutton : " + button);
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes title, message, then button, which is the order the Parcel constructor reads. The
        // button is written with flags 0 rather than the incoming flags, and a null button comes
        // back as null.
        dest.writeString(this.title);
        dest.writeString(this.msg);
        dest.writeParcelable(this.button, 0);
    }

    /**
     * Private, so parcels become alerts only through CREATOR.
     */
    private NaverAlert(Parcel in) {
        this.title = in.readString();
        this.msg = in.readString();
        this.button = in.readParcelable(NaverButton.class.getClassLoader());
    }

    /**
     * Rebuilds alerts through the private Parcel constructor; newArray only allocates an empty
     * array.
     */
    public static final Parcelable.Creator<NaverAlert> CREATOR = new Parcelable.Creator<NaverAlert>() {
        public NaverAlert createFromParcel(Parcel source) {
            return new NaverAlert(source);
        }

        public NaverAlert[] newArray(int size) {
            return new NaverAlert[size];
        }
    };
}
