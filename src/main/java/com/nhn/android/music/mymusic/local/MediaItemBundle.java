/*
 * Packs a media item's type and id into a Bundle and reads them back. A null Bundle yields an
 * empty string. getCombinedId passes the stored id to MediaItemData.getCombinedValue with an empty
 * second part.
 */
package com.nhn.android.music.mymusic.local;

import android.os.Bundle;

public class MediaItemBundle {

    public static Bundle createArguments(String type, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TYPE", type);
        bundle.putString("KEY_ID", id);
        return bundle;
    }

    public static String getType(Bundle bundle) {
        if (null != bundle) {
            // A non-null Bundle without this key returns null from getString, not the empty
            // string.
            return bundle.getString("KEY_TYPE");
        }
        return "";
    }

    public static String getId(Bundle bundle) {
        if (null != bundle) {
            return bundle.getString("KEY_ID");
        }
        return "";
    }

    public static String getCombinedId(Bundle bundle) {
        return MediaItemData.getCombinedValue(getId(bundle), "");
    }

}
