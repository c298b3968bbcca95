/*
 * Maps a REST response whose result is a list of Area sections and exposes them through
 * ItemListSource. getPayload substitutes a new empty Result when none was parsed, so getItems
 * always yields a non-null list. The static joinTagLikeIds walks the areas and their entries to
 * build one comma-separated string of like keys for the tags they hold.
 */
package com.nhn.android.music.tag.response;

import android.text.TextUtils;

import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.tag.Entry;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class TagHomeResponse extends RestApiResponse implements ItemListSource<Area> {

    @Element(required = false)
    private Result result;

    @Override
    public Object getResult() {

        return getPayload();
    }

    @Override
    public void setResult(Object result) {

        setPayload((Result) result);
    }

    public Result getPayload() {

        // The substitute Result is not stored, so each call made while result is null returns a
        // different empty object.
        return (result != null) ? result : new Result();
    }

    public void setPayload(Result result) {

        this.result = result;
    }

    @Override
    public List<Area> getItems() {

        return getPayload().getAreas();
    }

    /**
     * Returns null for a null area list or when no entry has a tag; otherwise builds one LikeKeys
     * key per tagged entry, in area then entry order, joined by commas. For entries with tag ids 5
     * and 7 the result is makeKey(Tag, 5) + "," + makeKey(Tag, 7).
     */
    public static String joinTagLikeIds(List<Area> areas) {

        List<String> tagPers = new ArrayList<String>();

        if (areas == null)
            return null;

        for (Area area : areas) {

            List<Entry> entries = area.getEntries();

            // Areas with a null or empty entry list add nothing.
            if (entries == null || entries.size() == 0)
                continue;

            for (Entry entry : entries) {

                // Entries without a tag add no key, so the output can hold fewer keys than there
                // are entries.
                if (entry.getTag() == null)
                    continue;

                String pers = LikeKeys.makeKey(LikeActionType.Tag, entry.getTag().getTagId());
                tagPers.add(pers);
            }
        }

        if (tagPers.isEmpty())
            return null;

        return TextUtils.join(",", tagPers.toArray(new String[] {}));
    }

    @Root
    public static class Result {
        @ElementList(required = false)
        private List<Area> areas;

        public List<Area> getAreas() {
            return areas == null ? new ArrayList<Area>() : areas;
        }
    }
}
