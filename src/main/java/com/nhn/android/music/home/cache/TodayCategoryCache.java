/*
 * Supplies the Gson settings, target type, validity rule and cache name that the ObjectCache base
 * uses to store MainHomeCardListData.
 */
package com.nhn.android.music.home.cache;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nhn.android.music.utils.cache.ObjectCache;

import java.lang.reflect.Type;

public class TodayCategoryCache extends ObjectCache<MainHomeCardListData>
{
    @Override
    protected GsonBuilder createGsonBuilder() throws Exception
    {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Null fields are written as explicit JSON nulls rather than being left out.
        gsonBuilder.serializeNulls();
        return gsonBuilder;
    }

    @Override
    protected Type getType()
    {
        // The anonymous TypeToken subclass keeps the generic type so Gson can rebuild the right
        // class.
        return new TypeToken<MainHomeCardListData>()
        {
        }.getType();
    }

    @Override
    protected boolean isValid(MainHomeCardListData data)
    {

        // Any non-null object counts as valid, even one with no cards.
        return data != null;
    }

    @Override
    protected String getCacheName()
    {
        return "TODAY_CATEGORY_VERSION_1";
    }
}
