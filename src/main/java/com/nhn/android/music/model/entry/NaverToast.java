/*
 * Holds a toast's message and style and is nested in NaverDialog. It is filled by Simple XML, by
 * parseToast from a DOM node through a NaverToastBuilder, or from a Parcel. writeToParcel and the
 * Parcel constructor must both keep msg before style.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.music.utils.NodeListIterator;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.w3c.dom.Node;

@Root
public class NaverToast implements Parcelable {

    /**
     * Style strings for comparison with getStyle(); parseToast stores any text without checking it
     * against them.
     */
    public static final String STYLE_NORMAL = "NORMAL";

    public static final String STYLE_BIG = "BIG";

    @Element(required = false)
    private String msg;
    @Element(required = false)
    private String style;

    public String getMsg() {
        return msg;
    }

    public String getStyle() {
        return style;
    }

    public NaverToast() {
    }

    NaverToast(NaverToastBuilder builder) {
        msg = builder.msg;
        style = builder.style;
    }

    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("+++++++++++++ Toast +++++++++++++")
                .append("\nmsg : " + msg)
                .append("\nstyle : " + style);
        return buffer.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
        dest.writeString(style);
    }

    private NaverToast(Parcel in) {
        msg = in.readString();
        style = in.readString();
    }

    public static final Parcelable.Creator<NaverToast> CREATOR
            = new Parcelable.Creator<NaverToast>() {
        public NaverToast createFromParcel(Parcel in) {
            return new NaverToast(in);
        }

        public NaverToast[] newArray(int size) {
            return new NaverToast[size];
        }
    };

    /**
     * Returns null for a missing node or one with no children, so callers must handle null. Only
     * direct children named msg or style are read, each by its full text content; whitespace #text
     * nodes and other elements are skipped. For
     * <toast><msg>Saved</msg><style>NORMAL</style></toast> the builder gets msg "Saved" and style
     * "NORMAL"; with only <style>BIG</style>, setMsg is never called.
     */
    public static NaverToast parseToast(Node toastNode) {
        if (toastNode == null || !toastNode.hasChildNodes()) {
            return null;
        }

        NaverToastBuilder toastBuilder = new NaverToastBuilder();

        for (Node node : new NodeListIterator(toastNode.getChildNodes())) {
            String name = node.getNodeName();
            String value = node.getTextContent();

            if ("msg".equals(name)) {
                toastBuilder.setMsg(value);
            } else if ("style".equals(name)) {
                toastBuilder.setStyle(value);
            }
        }

        return toastBuilder.build();
    }
}
