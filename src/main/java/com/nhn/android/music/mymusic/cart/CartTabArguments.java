/*
 * Turns the "TAB_ID" string from fragment arguments into a normalized cart tab key.
 */
package com.nhn.android.music.mymusic.cart;

import android.os.Bundle;

public class CartTabArguments {

    @CartKey
    static String getTabIdFromArgs(Bundle bundle) {
        // A null bundle or a missing key passes null on, which resolveTabType turns into null.
        String tabStringName = (bundle != null) ? bundle.getString("TAB_ID") : null;
        return CartTabType.resolveTabType(tabStringName);
    }

}
