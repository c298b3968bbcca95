/*
 * Groups content-type and HTTP header constants; each header constant carries a header name and,
 * for most, a default value.
 */
package com.nhn.android.music.api;

/**
 * Naver.com related API Constants.
 */
public interface NaverApiConstants {

    /**
     * The enum Content type.
     */
    public enum ContentType {
        PNG("image/png"),
        ;

        /**
         * value can be set, and setValue on an enum constant changes it for every user in the
         * process.
         */
        String value;

        private ContentType(String value) {
            setValue(value);
        }

        /**
         * Gets value.
         *
         * @return the value
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets value.
         *
         * @param value the value
         */
        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Http 헤더들. (이름 / 값)
     */
    public enum NaverRelatedHttpHeaderValuesAndNames {
        /**
         * The one-argument constructor sets only the name, so getValue returns null here.
         */
        Cookie("Cookie"),
        Accept("Accept", "*/*"),
        AcceptLanguage("Accept-Language", "ko"),
        Connection("Connection", "close"),
        UserAgent("User-Agent", "NaverMusic"),
        AcceptEncoding("Accept-Encoding", ""),
        /**
         * Built with one argument, so getName returns this content-type string and getValue
         * returns null.
         */
        CONTENT_TYPE_XML("text/xml; charset=utf-8"),
        Referer("REFERER", "http://m.music.naver.com/#");

        /**
         * Both fields are fixed at construction, and no setter exists.
         */
        private String name, value;

        NaverRelatedHttpHeaderValuesAndNames(String name) {
            this.name = name;
        }

        NaverRelatedHttpHeaderValuesAndNames(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Gets value.
         *
         * @return the value
         */
        public String getValue() {
            return this.value;
        }

        public String getName() {
            return this.name;
        }
    }
}
