/*
 * Response model for the album image stream call. Simple XML fills the optional result element,
 * whose Result holds a total count and a list of image stream strings. getResult and setResult
 * expose the same field through the RestApiResponse contract.
 */
package com.nhn.android.music.album;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class AlbumImageStreamResponse extends RestApiResponse {

    @Element(required = false)
    private Result result;

    public void setStreamResult(Result result) {
        this.result = result;
    }

    public Result getStreamResult() {
        return result;
    }

    @Override
    public Object getResult() {
        return getStreamResult();
    }

    @Override
    public void setResult(Object t) {
        // The cast throws ClassCastException for anything other than a Result.
        setStreamResult((Result) t);
    }

    @Root
    public static class Result {

        /**
         * Both elements are optional: the count stays 0 and the list stays null when they are
         * absent.
         */
        @Element(required = false)
        private int albumImageStreamTotalCount;

        @ElementList(required = false)
        private List<String> albumImageStreams;

        public int getAlbumImageStreamTotalCount() {
            return albumImageStreamTotalCount;
        }

        public List<String> getAlbumImageStreams() {
            return albumImageStreams;
        }
    }
}
