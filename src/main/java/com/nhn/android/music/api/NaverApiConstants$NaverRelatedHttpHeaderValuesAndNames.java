package com.nhn.android.music.api;

/**
 * Http 헤더들. (이름 / 값)
 */
public enum NaverApiConstants$NaverRelatedHttpHeaderValuesAndNames {
    /**
     * Constants with one argument hold only a name and have a null value.
     */
    Cookie("Cookie"),
    Accept("Accept", "*/*"),
    AcceptLanguage("Accept-Language", "ko"),
    Connection("Connection", "close"),
    UserAgent("User-Agent", "NaverMusic"),
    /**
     * Sends an empty value rather than no header at all.
     */
    AcceptEncoding("Accept-Encoding", ""),
    /**
     * The name field here holds a content type string, not a header name.
     */
    CONTENT_TYPE_XML("text/xml; charset=utf-8"),
    Referer("REFERER", "http://m.music.naver.com/#");

    private String name, value;

    NaverApiConstants$NaverRelatedHttpHeaderValuesAndNames(String name) {
        this.name = name;
    }

    NaverApiConstants$NaverRelatedHttpHeaderValuesAndNames(String name, String value) {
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
