package com.nhn.android.music.tag;

import android.content.res.Resources;

import com.nhn.android.music.R;

/**
 *
 * Enum Definition for search sort option
 *
 */
public enum SearchSortOption {
    /**
     * Each id doubles as its index in getSortNameArray. The ids must stay unique and cover 0 to
     * values().length - 1, or the array gets gaps or throws.
     */
    ACCURACY(0, "RELEVANCE", R.string.text_sorting_relevance),
    POPULAR(1, "POPULAR", R.string.text_sorting_popular),
    BRAND_NEW(2, "RELEASE", R.string.text_sorting_release),
    ALPHABET(3, "TITLE", R.string.text_sorting_abc);

    private int id;
    private String sortParamName;
    private int nameResId;

    SearchSortOption(int id, String sortParamName, int nameResId) {
        this.id = id;
        this.sortParamName = sortParamName;
        this.nameResId = nameResId;
    }

    public int getId() {
        return id;
    }

    public String getSortParamName() {
        return sortParamName;
    }

    public int getNameResId() {
        return nameResId;
    }

    /**
     * @param resources
     * |id = 0| value : relevance    | string : 정확도순
     * |id = 1| value : popular     | string : 인기순
     * |id = 2| value : release     | string : 최신순
     * |id = 3| value : title       | string : ABC순
     * @return if not exist, return null
     */
    public static String[] getSortNameArray(Resources resources) {
        // Any failure, such as a missing resource or an id out of range, returns null rather than
        // a partial array.
        try {
            String[] sortArray = new String[SearchSortOption.values().length];

            for (SearchSortOption option : SearchSortOption.values()) {
                sortArray[option.id] = resources.getString(option.getNameResId());
            }

            return sortArray;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param id 찾을 search sort option의 id
     * @return if found, return SearchSortOption else return null.
     */
    public static SearchSortOption find(int id) {
        // Returns null for an unknown id, for example -1 or 4.
        for (SearchSortOption option : SearchSortOption.values()) {
            if (id == option.id) {
                return option;
            }
        }

        return null;
    }
}
