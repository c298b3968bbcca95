/*
 * Parses a play-track response into a StreamingTrackInfo held in the public playTrack field that
 * getResult returns. parseNode rejects a null or childless node with false before any parsing.
 * Otherwise the static parsePlayTrack walks the children, copying text and flag values into a
 * StreamingTrackInfoBuilder. It hands the nested track, dialog, notification and instantPlay
 * children to TrackDataParser, DialogParser, NotificationParser and InstantPlayParser.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.playback.StreamingTrackInfo;
import com.nhn.android.music.playback.StreamingTrackInfoBuilder;
import com.nhn.android.music.utils.NodeListIterator;

import org.w3c.dom.Node;

public class PlayTrackParser extends DomResultParser {

    /**
     * Stays null until parseNode accepts a node, and keeps the previous result if a later node is
     * rejected.
     */
    public StreamingTrackInfo playTrack = null;

    @Override
    protected boolean parseNode(Node node) {
        if (node == null || !node.hasChildNodes())
            return false;

        playTrack = parsePlayTrack(node);

        return true;
    }

    public static StreamingTrackInfo parsePlayTrack(Node node) {

        // The same check is needed here because the static method can be called directly, without
        // going through parseNode.
        if (node == null || !node.hasChildNodes())
            return null;

        StreamingTrackInfoBuilder builder = new StreamingTrackInfoBuilder();

        for (Node child : new NodeListIterator(node.getChildNodes())) {

            String name = child.getNodeName();
            String value = child.getTextContent();

            if ("trackId".equals(name)) {
                builder.setLogin(Boolean.valueOf(value));

            } else if ("track".equals(name)) {
                builder.setTrack(TrackDataParser.parseTrack(child));

            } else if ("dialog".equals(name)) {
                builder.setNaverDialog(DialogParser.parseDialog(child));

            } else if ("playType".equals(name)) {
                builder.setTrackId(value);

            } else if ("trackPlayUrl".equals(name)) {
                builder.setTrackPlayUrl(value);

            } else if ("isCacheable".equals(name)) {
                builder.setSecure(Boolean.valueOf(value));

            } else if ("nextAction".equals(name)) {
                builder.setServiceType(value);

            } else if ("logToken".equals(name)) {
                builder.setToken(value);

            } else if ("logInfo".equals(name)) {
                builder.setDeviceId(value);

            } else if ("mediaSourceType".equals(name)) {
                builder.setPlayId(value);

            } else if ("isLogFailStop".equals(name)) {
                builder.setLogFailStop(Boolean.valueOf(value));

            } else if ("notification".equals(name)) {
                builder.setNotification(NotificationParser.parseNotification(child));

            } else if ("instantPlay".equals(name)) {
                builder.setInstantPlay(InstantPlayParser.parseInstantPlay(child));

            }

        }

        // Children that match no name are ignored, and a repeated child overwrites the earlier
        // value.
        return builder.build();
    }

    @Override
    public Object getResult() {
        return playTrack;
    }
}
