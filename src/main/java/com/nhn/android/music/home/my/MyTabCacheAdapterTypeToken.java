/*
 * Subclasses Gson's TypeToken so that getType() yields SparseArrayCompat<MyTabItemList>, the type
 * MyTabCache registers its SparseArrayAdapter for.
 */
package com.nhn.android.music.home.my;

import android.support.v4.util.SparseArrayCompat;

import com.google.gson.reflect.TypeToken;

class MyTabCacheAdapterTypeToken extends TypeToken<SparseArrayCompat<MyTabItemList>> {
    final MyTabCache cache;

    MyTabCacheAdapterTypeToken(MyTabCache cache) {
        this.cache = cache;
    }
}
