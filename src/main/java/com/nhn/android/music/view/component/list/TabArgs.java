/*
 * Builds fragment argument bundles that record a tab by its name under "TAB_ID" and an optional
 * string under "KEY", and reads both back. findTab maps the stored name onto a given tab array,
 * falling back to the first tab's default.
 */
package com.nhn.android.music.view.component.list;

import android.os.Bundle;

public class TabArgs {

    public static Bundle createArguments(Bundle arguments, TabType tab) {
        // Copies into a new Bundle, so the caller's arguments are left unchanged.
        Bundle newArgs = new Bundle();
        if (arguments != null) {
            newArgs.putAll(arguments);
        }
        if (tab != null) {
            newArgs.putString("TAB_ID", tab.name());
        }
        return newArgs;
    }

    public static Bundle createArguments(TabType tab) {
        return createArguments(null, tab);
    }

    public static Bundle createArgumentsWithKey(TabType tab, String key) {
        Bundle bundle = createArguments(tab);
        // Stored even when key is null, in which case getKey returns null.
        bundle.putString("KEY", key);
        return bundle;
    }

    public static TabType findTab(TabType[] tabs, Bundle arguments) {
        // Returns null before tabs[0] would be read.
        if (tabs == null || tabs.length == 0) return null;
        return TabTypeFinder.findByName(
                tabs, arguments != null ? arguments.getString("TAB_ID") : null, tabs[0].getDefaultValue());
    }

    public static String getKey(Bundle arguments) {
        return arguments != null ? arguments.getString("KEY") : null;
    }
}
