/*
 * Persists the My tab sections, a SparseArrayCompat of MyTabItemList, through ObjectCache with
 * Gson. There is one cache per login id or, when logged out, per hashed device id. Gson gets a
 * SparseArrayAdapter for the sparse array type. A loaded cache counts as valid only if it is
 * non-empty, holds no section older than seven days and has no two sections of the same item type.
 */
package com.nhn.android.music.home.my;

import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.utils.cache.ObjectCache;
import com.nhn.android.music.utils.cache.SparseArrayAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyTabCache extends ObjectCache<SparseArrayCompat<MyTabItemList>> {

    @Override
    protected GsonBuilder createGsonBuilder() throws Exception, IncompatibleClassChangeError {

        // The adapter is registered for the type this token captures, which must equal the type
        // getType returns for values to go through the adapter.
        Type listType = new MyTabCacheAdapterTypeToken(this).getType();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(listType, new SparseArrayAdapter<>(MyTabItemList.class));
        return builder;
    }

    @Override
    protected String getCacheName() {
        String id = LogInHelper.getInstance().getLoginId();
        // A null or empty login id falls back to the hashed device id, so logged-out data never
        // shares a cache name with a signed-in user's data.
        if (TextUtils.isEmpty(id)) {
            return LogInHelper.getInstance().getHashedDeviceId();
        } else {
            return id;
        }
    }

    @Override
    protected Type getType() {
        return new MyTabCacheTypeToken(this).getType();
    }

    @Override
    protected boolean isValid(SparseArrayCompat<MyTabItemList> items) {
        //만료 아이템이 있으면 무효처리
        if (items == null || items.size() == 0) {
            return false;
        } else {
            int size = items.size();
            List<MyTabItemType> ids = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                MyTabItemList item = items.valueAt(i);
                if (isExpired(item.getCreateDate())) {
                    return false;
                }
                // A second section whose item type was already seen invalidates the whole cache,
                // for example two LIKE_MUSIC entries under different keys.
                if (ids.contains(item.getItemType())) {
                    return false;
                }
                ids.add(item.getItemType());
            }
        }
        return true;
    }

    private boolean isExpired(long expiryTime) {
        // The limit is 60*60*24*7*1000 = 604,800,000 ms, seven days, and the product fits in an
        // int. For example, a list created eight days ago is expired and one created six days ago
        // is not.
        return System.currentTimeMillis() - expiryTime > 60 * 60 * 24 * 7 * 1000;
    }
}
