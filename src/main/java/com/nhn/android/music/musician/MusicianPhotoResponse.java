/*
 * Maps the photo list response; its Result reports whether any photos came back and gives a list
 * that is never null.
 */
package com.nhn.android.music.musician;

import com.nhn.android.music.api.rest.RestApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Photos of a musician.
 */
public class MusicianPhotoResponse extends RestApiResponse<MusicianPhotoResponse.Result> {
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

    @Root
    public static class Result {
        @ElementList(required = false)
        private List<MusicianPhoto> musicianPhotos;

        /**
         * False both when the list tag is missing and when it is present but empty.
         */
        public boolean hasContents() {
            return musicianPhotos != null && !musicianPhotos.isEmpty();
        }

        public List<MusicianPhoto> getMusicianPhotos() {
            // A new empty list is made on each call when the tag is missing, so items added to it
            // are lost.
            return musicianPhotos != null ? musicianPhotos : new ArrayList<MusicianPhoto>();
        }
    }
}
