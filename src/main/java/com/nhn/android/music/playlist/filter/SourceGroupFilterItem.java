/*
 * Filter item for the source group, carrying a title and description and reporting
 * FilterType.SOURCE_GROUP.
 */
package com.nhn.android.music.playlist.filter;

public class SourceGroupFilterItem extends AbsPlayListFilterItem {
    public SourceGroupFilterItem(String title, String desc) {
        super(title, desc);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.SOURCE_GROUP;
    }
}
