package com.nhn.android.music.api;

public class NdriveApiConstants {

    /**
     * Order follows the array indices; callers that index into it depend on it.
     */
    public static final String[] FILE_KEYS = {"protect", "file", "name", "date"};

}
