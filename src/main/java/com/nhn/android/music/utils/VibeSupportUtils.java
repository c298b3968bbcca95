/*
 * Holds promotional link constants as an enum; each constant exposes its target URL through
 * getLink.
 */
package com.nhn.android.music.utils;

public class VibeSupportUtils {

    public static enum PromotionLink
    {
        INTRO_VIDEO("https://go.onelink.me/APP_ID/LINK_ID")
        ;

        String link;

        private PromotionLink(String link) {
            this.link = link;
        }

        public String getLink() {
            return link;
        }
    }
}
