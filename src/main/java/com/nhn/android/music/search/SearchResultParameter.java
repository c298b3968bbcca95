/*
 * Builds the paged query parameters of a search request: target, thumbnail size and query are put
 * under their keys on top of PagingParameter's values. Instances come only from newInstance.
 */
package com.nhn.android.music.search;

import com.nhn.android.music.api.rest.RestParamKey;
import com.nhn.android.music.api.rest.params.PagingParameter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Paged search parameters for the radio search, whose endpoint takes the values already encoded.
 */
public class SearchResultParameter extends PagingParameter {

    private SearchResultParameter() {
    }

    public static SearchResultParameter newInstance() {
        return new SearchResultParameter();
    }

    /**
     * "artist" or "track".
     */
    public void setTarget(String target) {
        put(RestParamKey.TARGET, target);
    }

    public void setThumbnailSize(int size) {
        put(RestParamKey.THUMBNAIL_IMG_SIZE, size);
    }

    /**
     * The query is percent-encoded here, since the request sends the values as they are.
     */
    public void setQuery(String query) {
        String encoded = query;
        if (query != null) {
            try {
                // URLEncoder gives form encoding, turning spaces into "+"; the replace makes them
                // "%20", e.g. "a b" becomes "a%20b". A null query is put as null.
                encoded = URLEncoder.encode(query, "UTF-8").replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                // Java always supports UTF-8, so this fallback keeps the raw query unencoded.
                encoded = query;
            }
        }
        put(RestParamKey.QUERY, encoded);
    }

    @Override
    protected boolean validate() {
        // No parameter is required, so any combination passes.
        return true;
    }
}
