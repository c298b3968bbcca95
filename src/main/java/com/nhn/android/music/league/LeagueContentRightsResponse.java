/*
 * Response wrapper for league content rights. It maps an optional result element whose
 * leagueContentRights list is read into LeagueContentRight objects. The untyped getResult and
 * setResult from RestApiResponse forward to the typed accessors, so callers can use either form.
 */
package com.nhn.android.music.league;

import com.nhn.android.music.api.rest.RestApiResponse;

import org.simpleframework.xml.Element;
import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class LeagueContentRightsResponse extends RestApiResponse {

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
        // Throws ClassCastException for any object that is not a
        // Result.
        setTypedResult((Result) result);
    }

    @Element(required = false)
    private Result result;

    @Root
    public static class Result {
        public List<LeagueContentRight> getDownloadRights() {
            return contentDownloadRights;
        }

        public void setDownloadRights(List<LeagueContentRight> contentDownloadRights) {
            this.contentDownloadRights = contentDownloadRights;
        }

        /**
         * Because the element is not required, the list stays null when it is absent, and
         * getDownloadRights then returns null.
         */
        @ElementList(name = "leagueContentRights", required = false)
        private List<LeagueContentRight> contentDownloadRights;
    }
}
