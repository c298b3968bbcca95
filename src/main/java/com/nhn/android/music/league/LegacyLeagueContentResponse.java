/*
 * Maps a league content response whose result holds a contentList element that wraps inline
 * SchemeContent entries. The untyped result accessors inherited from ApiMessageResponse forward to
 * the typed ones.
 */
package com.nhn.android.music.league;

import com.nhn.android.music.api.rest.ApiMessageResponse;

import org.simpleframework.xml.Element;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import java.util.ArrayList;

/**
 * 뮤지션 리그 컨텐츠 Response
 */
public class LegacyLeagueContentResponse extends ApiMessageResponse {
    public Result getTypedResult() {
        return result;
    }

    @Override
    public Object getResult() {
        return getTypedResult();
    }

    public void setTypedResult(Result result) {
        this.result = result;
    }

    @Override
    public void setResult(Object result) {
        // Only accepts a Result; any other type fails with
        // ClassCastException.
        setTypedResult((Result) result);
    }

    @Element(required = false)
    private Result result;

    /**
     * Because the list is inline, the SchemeContent elements sit directly inside contentList with
     * no extra wrapper element.
     */
    @Root
    static class ContentList {
        private ContentList() {
        }

        public List<SchemeContent> getContentList() {
            return contentList;
        }

        @ElementList(inline = true, required = false)
        private List<SchemeContent> contentList;
    }

    @Root
    public static class Result {

        public List<SchemeContent> getContentList() {
            // Never returns null. A missing contentList element, or one with no entries, gives a
            // new empty list that is not stored, so items added to it are not kept.
            return contentList != null && contentList.getContentList() != null ? contentList.getContentList() : new ArrayList<>();
        }

        @Element(required = false)
        private ContentList contentList;
    }
}
