/*
 * Captures SparseArrayCompat<MyTabItemList> as a Gson Type by subclassing TypeToken;
 * MyTabCache.getType returns it as the cached value's type.
 */
package com.nhn.android.music.home.my;

import android.support.v4.util.SparseArrayCompat;

import com.google.gson.reflect.TypeToken;

class MyTabCacheTypeToken extends TypeToken<SparseArrayCompat<MyTabItemList>> {
    final MyTabCache cache;

    MyTabCacheTypeToken(MyTabCache cache) {
        this.cache = cache;
    }
}
