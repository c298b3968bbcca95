/*
 * Maps the Simple XML count response: a data root holding an optional response with the path and
 * its file count. Unknown elements are ignored, since both roots are non-strict.
 */
package com.nhn.android.music.ndrive.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * XML root "data" for the list count response: the number of files under the asked path.
 */
@Root(name = "data", strict = false)
public class NCloudListCountResult extends NCloudResult<NCloudListCountResult.Response> {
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

    @Root(name = "response", strict = false)
    public static class Response {
        @Element(required = false)
        private String href;

        /**
         * An absent filecount element leaves the int at 0, so a zero count cannot be told apart
         * from a missing one.
         */
        @Element(name = "filecount", required = false)
        private int fileCount;

        public String getHref() {
            return href;
        }

        public int getFileCount() {
            return fileCount;
        }
    }
}
