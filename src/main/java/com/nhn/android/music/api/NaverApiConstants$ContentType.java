package com.nhn.android.music.api;

/**
 * The enum Content type.
 */
public enum NaverApiConstants$ContentType {
    PNG("image/png"),
    ;

    String value;

    private NaverApiConstants$ContentType(String value) {
        // The value is mutable through a public setter, and a change affects every user of the
        // constant.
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
