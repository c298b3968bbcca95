/*
 * XML response model for the banner request, parsed with Simple XML annotations. The payload sits
 * in an optional result element holding an optional banner list and total count. The generic
 * getResult and setResult overrides expose that Result object to the base response type.
 */
package com.nhn.android.music.notification.banner;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.model.entry.Banner;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class BannerResponse extends RestApiResponse {

    /**
     * Optional, so a response without a result element parses, leaving this field null.
     */
    @Element(required = false)
    private Result result;

    @Root
    public static class Result {
        @ElementList(required = false)
        private List<Banner> banners;

        @Element(required = false)
        private int bannersTotalCount;

        public int getBannersTotalCount() {
            return bannersTotalCount;
        }

        public List<Banner> getBanners() {
            return banners;
        }

        /**
         * Returns the list's first banner, or null when the list is missing or empty;
         * BannerHelper.show accepts a null banner and shows nothing.
         */
        public Banner getFirstBanner() {
            if (banners != null && banners.size() > 0) {
                return banners.get(0);
            }
            return null;
        }
    }

    public void setBannerResult(Result result) {
        this.result = result;
    }

    public Result getBannerResult() {
        return result;
    }

    @Override
    public Object getResult() {
        return getBannerResult();
    }

    /**
     * The object must be a Result, or the cast throws ClassCastException.
     */
    @Override
    public void setResult(Object obj) {
        setBannerResult((Result) obj);
    }
}
