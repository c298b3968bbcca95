/*
 * Describes a dialog carried in a response: whether to display it, its type name and up to four
 * payloads (alert, toast, confirm, bottom layer), each a nested Parcelable. Simple XML fills it
 * through the annotated fields, a NaverDialogBuilder through the package-private constructor, and
 * a Parcel through the private one. The class never checks that type matches the payload that is
 * set.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class NaverDialog implements Parcelable {

    /**
     * Type names paired with the four payload fields; parsed type text is stored as is and not
     * checked against them.
     */
    public static final String TYPE_ALERT = "ALERT";

    public static final String TYPE_TOAST = "TOAST";

    public static final String TYPE_CONFIRM = "CONFIRM";

    public static final String TYPE_BOTTOMLAYER = "BOTTOMLAYER";

    /**
     * Defaults to false until set.
     */
    @Element(required = false)
    private boolean isDisplay;

    @Element(required = false)
    private String type;

    @Element(required = false)
    private NaverAlert alert;

    @Element(required = false)
    private NaverToast toast;

    @Element(required = false)
    private NaverConfirm confirm;

    @Element(required = false)
    private NaverBottomLayer bottomLayer;

    public boolean isDisplay() {
        return isDisplay;
    }

    public String getType() {
        return type;
    }

    public NaverAlert getAlert() {
        return alert;
    }

    public NaverToast getToast() {
        return toast;
    }

    public NaverConfirm getConfirm() {
        return confirm;
    }

    public NaverBottomLayer getBottomLayer() {
        return bottomLayer;
    }

    public NaverDialog() {
    }

    NaverDialog(NaverDialogBuilder builder) {
        isDisplay = builder.isDisplay;
        type = builder.type;
        alert = builder.alert;
        toast = builder.toast;
        confirm = builder.confirm;
        bottomLayer = builder.bottomLayer;
    }

    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("+++++++++++++ Dialog +++++++++++++")
                .append("\nisDisplay : " + isDisplay)
                .append("\ntype : " + type)
                .append("\nalert : " + alert)
                .append("\ntoast : " + toast)
                .append("\nconfirm : " + confirm)
                .append("\nbottomLayer : " + bottomLayer);
        return buffer.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as an int, 1 for true and 0 for false, and the Parcel constructor
        // treats any nonzero value as true.
        dest.writeInt(isDisplay ? 1 : 0);
        dest.writeString(type);
        // Payloads are written in the order alert, toast, confirm, bottomLayer, which the Parcel
        // constructor must read in the same order; each may be null.
        dest.writeParcelable(alert, 0);
        dest.writeParcelable(toast, 0);
        dest.writeParcelable(confirm, 0);
        dest.writeParcelable(bottomLayer, 0);
    }

    private NaverDialog(Parcel in) {
        isDisplay = in.readInt() != 0;
        type = in.readString();
        // Each payload is read with its own class's loader so that its nested Creator can be
        // found.
        alert = in.readParcelable(NaverAlert.class.getClassLoader());
        toast = in.readParcelable(NaverToast.class.getClassLoader());
        confirm = in.readParcelable(NaverConfirm.class.getClassLoader());
        bottomLayer = in.readParcelable(NaverBottomLayer.class.getClassLoader());
    }

    public static final Parcelable.Creator<NaverDialog> CREATOR
            = new Parcelable.Creator<NaverDialog>() {
        public NaverDialog createFromParcel(Parcel in) {
            return new NaverDialog(in);
        }

        public NaverDialog[] newArray(int size) {
            return new NaverDialog[size];
        }
    };
}
