/*
 * Builds and parses like keys of the form TYPE_id; for example, Album with id 12 gives ALBUM_12.
 * The type part comes from LikeActionType.getType, and parsing matches that prefix back to an enum
 * constant.
 */
package com.nhn.android.music.like;

import android.text.TextUtils;

import com.nhn.android.music.like.data.LikeActionable;

import java.util.ArrayList;
import java.util.List;

public class LikeKeys {

    public static List<String> toKeys(List list) {
        List<String> keys = new ArrayList<String>();
        // A null list gives an empty list; items that are not LikeActionable are skipped.
        if (list == null) {
            return keys;
        }

        for (Object item : list) {
            if (item instanceof LikeActionable) {
                keys.add(toKey((LikeActionable) item));
            }
        }

        return keys;
    }

    public static String toKey(LikeActionable actionable) {
        if (actionable == null) {
            return null;
        }

        return makeKey(actionable.getLikeActionType(), actionable.getLikeId());
    }

    public static String makeKey(LikeActionType actionType, int id) {
        return makeKey(actionType, String.valueOf(id));
    }

    public static String makeKey(LikeActionType actionType, String id) {
        return prefixOf(actionType) + id;
    }

    private static String prefixOf(LikeActionType actionType) {
        return actionType.getType() + "_";
    }

    /**
     * Returns the first constant, in declaration order, whose type string starts the key. Because
     * Track precedes Player and both use TRACK, a TRACK_ key always resolves to Track.
     */
    public static LikeActionType typeOf(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        for (LikeActionType type : LikeActionType.values()) {
            if (key.startsWith(type.getType())) {
                return type;
            }
        }
        return null;
    }

    /**
     * ALBUM_12 becomes 12, and a key with no known type is returned unchanged. replaceAll reads
     * the prefix as a regex and removes every occurrence of it.
     */
    public static String stripPrefix(String key) {
        LikeActionType type = typeOf(key);
        if (type == null) {
            return key;
        }
        return key.replaceAll(prefixOf(type), "");
    }
}
