/*
 * Maps a REST response whose taggingResult element reports a tagged count and a duplicated count.
 * Both counts arrive as text and are converted to int on each read, with 0 as the fallback. The
 * payload accessors wrap the taggingResult field, not a field named result.
 */
package com.nhn.android.music.tag.response;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class TagAddTrackResponse extends RestApiResponse {
    /**
     * Simple XML takes the element name from the field name by default, so this reads a
     * taggingResult element.
     */
    @Element(required = false)
    private Result taggingResult;

    @Override
    public Object getResult() {
        return getPayload();
    }

    @Override
    public void setResult(Object result) {
        setPayload((Result) result);
    }

    public Result getPayload() {
        return taggingResult;
    }

    public void setPayload(Result result) {
        this.taggingResult = result;
    }

    @Root
    public static class Result {
        @Element(required = false)
        private String taggedCount;
        @Element(required = false)
        private String duplicatedCount;

        public void setTaggedCount(String taggedCount) {
            this.taggedCount = taggedCount;
        }

        public int getTaggedCount() {
            // Parses the stored text on each call: "12" gives 12, while null or "abc" makes
            // parseInt throw, and the caught exception leaves 0.
            int count = 0;
            try {
                count = Integer.parseInt(taggedCount);
            } catch (Exception e) {
                // intentionally blank
            }
            return count;
        }

        public void setDuplicatedCount(String duplicatedCount) {
            this.duplicatedCount = duplicatedCount;
        }

        public int getDuplicatedCount() {
            // Same rule as getTaggedCount: an absent or non-numeric duplicatedCount reads as 0.
            int count = 0;
            try {
                count = Integer.parseInt(duplicatedCount);
            } catch (Exception e) {
                // intentionally blank
            }
            return count;
        }

    }
}
