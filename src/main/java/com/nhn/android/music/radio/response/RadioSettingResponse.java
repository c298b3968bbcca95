/*
 * Parses a user's radio settings: a played count, the user id, three tired values and a random
 * value, all inside an optional result element. getResult and setResult expose the same result
 * through the untyped ApiMessageResponse contract, and the result may be null.
 */
package com.nhn.android.music.radio.response;

import com.nhn.android.music.api.rest.ApiMessageResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public class RadioSettingResponse extends ApiMessageResponse {

    @Root
    public static class Result {
        /**
         * Missing int elements leave 0, a missing float leaves 0.0, and a missing userId leaves
         * null, so callers cannot tell an absent value from a zero.
         */
        @Element(required = false)
        private int playedCount;

        @Element(required = false)
        private String userId;

        @Element(required = false)
        private int seedTired;

        @Element(required = false)
        private int albumTired;

        @Element(required = false)
        private int artistTired;

        @Element(required = false)
        private float randomValue;

        /**
         * randomValue is the only field with a setter, so it can be changed after parsing while
         * the others keep what the XML gave.
         */
        public void setRandomValue(float randomValue) {
            this.randomValue = randomValue;
        }

        public int getPlayedCount() {
            return playedCount;
        }

        public String getUserId() {
            return userId;
        }

        public int getSeedTired() {
            return seedTired;
        }

        public int getAlbumTired() {
            return albumTired;
        }

        public int getArtistTired() {
            return artistTired;
        }

        public float getRandomValue() {
            return randomValue;
        }
    }

    @Element(required = false)
    private Result result;

    public Result getSettingResult() {
        return result;
    }

    public void setSettingResult(Result result) {
        this.result = result;
    }

    @Override
    public Object getResult() {
        return getSettingResult();
    }

    @Override
    public void setResult(Object result) {
        // Any argument that is not a Result throws ClassCastException.
        setSettingResult((Result) result);
    }

}
