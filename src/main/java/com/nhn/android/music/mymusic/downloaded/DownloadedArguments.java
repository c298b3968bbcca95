/*
 * Stores a type string and an id string in a Bundle under fixed keys and reads them back. The
 * combined id is the stored id passed through MediaItemData.getCombinedValue with an empty second
 * part.
 */
package com.nhn.android.music.mymusic.downloaded;

import android.os.Bundle;

import com.nhn.android.music.mymusic.local.MediaItemData;

public class DownloadedArguments {
    private static final String KEY_TYPE = "KEY_TYPE";
    private static final String KEY_ID = "KEY_ID";

    public static Bundle createArguments(String type, String id) {
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, type);
        args.putString(KEY_ID, id);
        return args;
    }

    public static String getType(Bundle bundle) {
        // A null bundle gives an empty string, but a bundle that lacks the key gives whatever
        // getString returns for a missing key.
        return bundle != null ? bundle.getString(KEY_TYPE) : "";
    }

    public static String getId(Bundle bundle) {
        return bundle != null ? bundle.getString(KEY_ID) : "";
    }

    public static String getCombinedId(Bundle bundle) {
        return MediaItemData.getCombinedValue(DownloadedArguments.getId(bundle), "");
    }
}
