/*
 * Parses a video-play response into a StreamingVideo. parseNode rejects a null or childless node
 * with false; otherwise it stores parseVideoPlay's result, which getResult and getVideoPlay both
 * return. The static parser copies playType, videoPlayUrl, logToken and logInfo as text and hands
 * a dialog child to DialogParser.
 */
package com.nhn.android.music.api.parser;

import com.nhn.android.music.model.entry.StreamingVideo;
import com.nhn.android.music.model.entry.StreamingVideoBuilder;
import com.nhn.android.music.utils.NodeListIterator;

import org.w3c.dom.Node;

public class VideoPlayParser extends DomResultParser {

    /**
     * Null until parseNode accepts a node; a later rejected node leaves the previous value.
     */
    private StreamingVideo videoPlay = null;

    @Override
    public Object getResult() {
        return getVideoPlay();
    }

    @Override
    protected boolean parseNode(Node node) {

        if (node == null || !node.hasChildNodes())
            return false;

        videoPlay = parseVideoPlay(node);

        return true;
    }

    public static StreamingVideo parseVideoPlay(Node node) {

        if (node == null || !node.hasChildNodes())
            return null;

        StreamingVideoBuilder builder = new StreamingVideoBuilder();

        for (Node child : new NodeListIterator(node.getChildNodes())) {

            String name = child.getNodeName();
            String value = child.getTextContent();

            if ("playType".equals(name)) {
                builder.setPlayType(value);

            } else if ("videoPlayUrl".equals(name)) {
                builder.setPlayUrl(value);

            } else if ("dialog".equals(name)) {
                builder.setDialog(DialogParser.parseDialog(child));

            } else if ("logToken".equals(name)) {
                builder.setLogToken(value);

            } else if ("logInfo".equals(name)) {
                builder.setLogInfo(value);
            }
        }

        // Unrecognised children are ignored, so an element with only unknown children still yields
        // a StreamingVideo built from an untouched builder, not null.
        return builder.build();
    }

    public StreamingVideo getVideoPlay() {
        return videoPlay;
    }
}
