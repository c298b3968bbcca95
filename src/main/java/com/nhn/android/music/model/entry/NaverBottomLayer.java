/*
 * Carries the message, style and optional button of a bottom layer that NaverDialog can hold.
 * Simple XML fills it through the annotated fields, or parseBottomLayer builds it from a DOM node
 * through a NaverBottomLayerBuilder. It is Parcelable, so writeToParcel and the private Parcel
 * constructor must handle the same fields in the same order. The button part goes to ButtonParser
 * when parsing and to NaverButton's own Parcelable code when parceling.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.music.api.parser.ButtonParser;
import com.nhn.android.music.utils.NodeListIterator;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.w3c.dom.Node;

@Root
public class NaverBottomLayer implements Parcelable {

    /**
     * Style strings for comparison with getStyle(); parsing stores whatever text arrives without
     * checking it against them.
     */
    public static final String STYLE_NORMAL = "NORMAL";

    public static final String STYLE_BIG = "BIG";

    @Element(required = false)
    private String msg;
    @Element(required = false)
    private String style;

    @Element(required = false)
    private NaverButton button;

    public String getMsg() {
        return msg;
    }

    public NaverButton getButton() {
        return button;
    }

    public String getStyle() {
        return style;
    }


    public NaverBottomLayer() {
    }

    /**
     * Copies the builder's three values as they stand, null ones included.
     */
    NaverBottomLayer(NaverBottomLayerBuilder builder) {
        msg = builder.msg;
        style = builder.style;
        button = builder.button;
    }

    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("+++++++++++++ Confirm +++++++++++++")
                .append("\nmsg : " + msg)
                .append("\nstyle : " + style)
                .append("\nbutton : " + button)
        ;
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
        // A null button is allowed: writeParcelable records a null marker, and readParcelable then
        // returns null.
        dest.writeParcelable(button, 0);
    }

    private NaverBottomLayer(Parcel in) {
        msg = in.readString();
        style = in.readString();
        button = in.readParcelable(NaverButton.class.getClassLoader());
    }

    public static final Parcelable.Creator<NaverBottomLayer> CREATOR
            = new Parcelable.Creator<NaverBottomLayer>() {
        public NaverBottomLayer createFromParcel(Parcel in) {
            return new NaverBottomLayer(in);
        }

        public NaverBottomLayer[] newArray(int size) {
            return new NaverBottomLayer[size];
        }
    };

    /**
     * Returns null for a missing node or one without children. Only direct children named msg,
     * style or button are used; other names are skipped, including the #text nodes of whitespace
     * between elements. For <bottomLayer><msg>Hi</msg><style>BIG</style></bottomLayer> the builder
     * gets msg "Hi" and style "BIG", and setButton is never called.
     */
    public static NaverBottomLayer parseBottomLayer(Node bottomLayerNode) {
        if (bottomLayerNode == null || !bottomLayerNode.hasChildNodes()) {
            return null;
        }

        NaverBottomLayerBuilder bottomLayerBuilder = new NaverBottomLayerBuilder();

        for (Node node : new NodeListIterator(bottomLayerNode.getChildNodes())) {
            String name = node.getNodeName();
            String value = node.getTextContent();

            if ("msg".equals(name)) {
                bottomLayerBuilder.setMsg(value);
            } else if ("style".equals(name)) {
                bottomLayerBuilder.setStyle(value);
            } else if ("button".equals(name)) {
                bottomLayerBuilder.setButton(ButtonParser.parseButton(node));
            }
        }

        return bottomLayerBuilder.build();
    }
}
