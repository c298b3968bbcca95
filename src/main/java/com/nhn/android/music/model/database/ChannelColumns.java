/*
 * Holds the ordered column names of channel rows, beginning with _id.
 */
package com.nhn.android.music.model.database;

/**
 * 채널 데이터 정의
 */
public class ChannelColumns {
    public static final String[] columns = new String[]{
            "_id",
            "channel_index",
            "title",
            "source_id",
            "keep",
            "modified",
            "offline"
    };
}
