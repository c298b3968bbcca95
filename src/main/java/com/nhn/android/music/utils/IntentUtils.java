/*
 * Tells whether an intent carries the launcher category.
 */
package com.nhn.android.music.utils;

import android.content.Intent;

import java.util.Set;

public class IntentUtils {

    public static boolean isLauncherIntent(Intent intent) {
        // Null intents and intents without categories are not launcher intents.
        if (intent == null) {
            return false;
        }
        final Set<String> categories = intent.getCategories();
        if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {

            return true;
        }
        return false;
    }

}
