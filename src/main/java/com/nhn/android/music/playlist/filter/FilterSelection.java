/*
 * Tracks which filter keys are selected for the album, artist and source-group types, one set of
 * keys per type. The singleton merges previously saved keys from FilterCache when first created,
 * and saveToCache writes all three sets back. The receiver removes keys whose groups no longer
 * exist, and isSelected decides which tracks get marked filtered.
 */
package com.nhn.android.music.playlist.filter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class FilterSelection {
    /**
     * Only these types get stored sets; NONE has none.
     */
    private static final FilterType[] GROUP_TYPES = new FilterType[] {FilterType.ALBUM, FilterType.ARTIST,
            FilterType.SOURCE_GROUP};

    private HashMap<FilterType, HashSet<String>> selectionsByType;

    FilterSelection() {
        this.selectionsByType = new HashMap<FilterType, HashSet<String>>();
        this.selectionsByType.put(FilterType.ALBUM, new HashSet());
        this.selectionsByType.put(FilterType.ARTIST, new HashSet());
        this.selectionsByType.put(FilterType.SOURCE_GROUP, new HashSet());

        loadCachedSelections();
    }

    public static FilterSelection getInstance() {
        return FilterSelectionHolder.instance;
    }

    private void loadCachedSelections() {
        loadFromCache(GROUP_TYPES);
    }

    private void loadFromCache(FilterType... types) {
        for (FilterType type : types) {
            Set<String> cached = FilterCache.loadFilterKeys(type);
            if (cached != null && cached.size() > 0) {
                // Merged into the freshly created empty set; a null or empty cache leaves it
                // empty.
                getSelections(type).addAll(cached);
            }
        }
    }

    public void saveToCache() {
        for (FilterType type : GROUP_TYPES) {
            FilterCache.saveFilterKeys(type, getSelections(type));
        }
    }

    /**
     * A type without a set, such as NONE, gets a throwaway empty set, so adds, removes and clears
     * for it have no lasting effect.
     */
    HashSet<String> getSelections(FilterType type) {
        HashSet<String> filterKeys = selectionsByType.get(type);
        if (filterKeys == null) {
            return new HashSet<String>();
        }
        return filterKeys;
    }

    private void setSelected(FilterType type, boolean selected, String value) {
        if (selected) {
            getSelections(type).add(value);
        } else {
            getSelections(type).remove(value);
        }
    }

    public void clearSelections(FilterType type) {
        getSelections(type).clear();
    }

    public void clearAll() {
        for (FilterType filterType : GROUP_TYPES) {
            getSelections(filterType).clear();
        }
    }

    /**
     * Example: setSelections(ARTIST, false, "a", "b") removes both keys, ignoring any not present;
     * changes stay in memory until saveToCache.
     */
    public void setSelections(FilterType type, boolean selected, String... values) {
        for (String value : values) {
            setSelected(type, selected, value);
        }
    }

    boolean isSelected(FilterType type, String value) {
        return getSelections(type).contains(value);
    }

    public int countSelections(FilterType type) {
        return getSelections(type).size();
    }

}
