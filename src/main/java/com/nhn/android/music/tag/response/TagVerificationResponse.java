/*
 * Simple XML response whose Result carries status and text strings. getPayload and getResult
 * return the same object. TagNameVerificationCode turns the status string into an enum constant.
 */
package com.nhn.android.music.tag.response;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer of the tag name / tagging check: a status code name and the server's message.
 */
public class TagVerificationResponse extends RestApiResponse<TagVerificationResponse.Result> {
    @Element(required = false)
    private Result result;

    @Override
    public Result getResult() {
        return result;
    }

    @Override
    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Returns the same field as getResult.
     */
    public Result getPayload() {
        return result;
    }

    @Root
    public static class Result {
        @Element(required = false)
        private String status;
        @Element(required = false)
        private String text;

        public String getStatus() {
            return status;
        }

        public String getText() {
            return text;
        }
    }

    public enum TagNameVerificationCode {
        VALID,
        NEW,
        ALREADY_EXISTS,
        OPENTAG_EXCEED_MAX_CONTENTS,
        BLANK_TAGNAME,
        CREATOR_ONLY,
        IS_SERVICETAG,
        EXCEED_TAGNAME_LENGTH_LIMIT,
        CATCH_SPECIAL_CHARACTER,
        CATCH_PROHIBIT_WORD,
        INVALID_TAGNAME,
        FAILED_NETWORK_DISCONNECTED;

        /**
         * A missing or unknown status is taken as INVALID_TAGNAME.
         */
        public static TagNameVerificationCode parseName(String name) {
            if (name != null) {
                // Matching ignores case: "already_exists" gives ALREADY_EXISTS, while a string
                // that matches no constant ends the loop and falls through to the INVALID_TAGNAME
                // return.
                for (TagNameVerificationCode code : values()) {
                    if (code.name().equalsIgnoreCase(name)) {
                        return code;
                    }
                }
            }
            return INVALID_TAGNAME;
        }
    }
}
