/*
 * Sets up an ObjectCache for the tag home Result under the cache name TAG_CATEGORY, with a Gson
 * builder that writes null fields and a TypeToken that describes Result.
 */
package com.nhn.android.music.tag;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nhn.android.music.tag.response.TagHomeResponse.Result;
import com.nhn.android.music.utils.cache.ObjectCache;

import java.lang.reflect.Type;

public class TagCategoryLoader extends ObjectCache<Result> {

    @Override
    protected String getCacheName() {
        return "TAG_CATEGORY";
    }

    @Override
    protected GsonBuilder createGsonBuilder() throws Exception {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        return builder;
    }

    @Override
    protected Type getType() {
        return new TypeToken<Result>() {}.getType();
    }

    @Override
    protected boolean isValid(Result result) {
        // Only a null result is rejected; any non-null Result counts as valid.
        return result != null;
    }
}
