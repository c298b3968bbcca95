/*
 * Simple XML binding for a list reply: the "data" root carries the inherited result block plus a
 * response whose propstat elements are gathered into a list. The separate tracks slot can be
 * filled through setTracks, for instance with the list NCloudItemConverter.populatePropData builds
 * from getPropstats.
 */
package com.nhn.android.music.ndrive.model;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.ndrive.model.datamanager.containers.NDriveListPropstat;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "data")
public class NCloudListResult extends NCloudResult<NCloudListResult.Response> {
    @Element(required = false)
    private Response response;

    @Override
    public Response getResponse() {
        return response;
    }

    @Override
    public void setResponse(Response response) {
        this.response = response;
    }

    @Root(name = "response")
    public static class Response {
        @Element(required = false)
        private List<Track> tracks;

        /**
         * inline = true means propstat elements sit directly under response with no wrapping list
         * element; with required = false the field stays null when none appear.
         */
        @ElementList(name = "propstat", inline = true, required = false)
        private ArrayList<NDriveListPropstat> propstats;

        public ArrayList<NDriveListPropstat> getPropstats() {
            return propstats;
        }

        public void setTracks(List<Track> mTracks) {
            tracks = mTracks;
        }

        public List<Track> getTracks() {
            return tracks;
        }

    }
}
