/*
 * Turns the raw area list held in the inherited `value` field into the flat list of display areas
 * for the tag screen. buildAreas walks the raw areas in order and drops disabled personalized
 * areas and areas with no entries. It puts a banner before the first area it keeps, then expands
 * each area by its type into labels, single-tag rows, a menu row or fixed-width groups. The
 * inherited `mode`, `cacheable` and `enabled` fields control orientation, the stored flag on built
 * areas and whether personalized areas appear.
 */
package com.nhn.android.music.tag.response;

import com.nhn.android.music.tag.Area;
import com.nhn.android.music.tag.AreaBuilder;
import com.nhn.android.music.tag.AreaType;
import com.nhn.android.music.tag.Entry;
import com.nhn.android.music.tag.TagViewType;
import com.nhn.android.music.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TagAreaResponse extends ResponseOptions<List<Area>> {

    /**
     * Returns an empty list when `value` is null. No banner is added unless at least one raw area
     * survives the filters.
     */
    public List<Area> buildAreas() {
        List<Area> builtAreas = new ArrayList<Area>();

        if (value == null) {
            return builtAreas;
        }

        boolean landscape = DisplayUtils.isLandscape(mode);
        // The number of tags per theme row: 3 in landscape and 2 in portrait. makeTagGroups uses
        // it as the chunk size.
        int perRow = landscape ? 3 : 2;
        // Theme labels are numbered 1, 2, 3 in the order they appear. Areas of other types do not
        // advance the count.
        int themeCount = 0;

        for (int i = 0, areaSize = value.size(); i < areaSize; i++) {
            Area area = Area.newInstance(value.get(i));
            area.setStored(cacheable);

            List<Entry> entries = area.getEntries();
            AreaType type = AreaType.find(area.getType());

            if (!enabled && type == AreaType.PERSONALIZED) {
                continue;
            }

            if (entries == null || entries.size() == 0) {
                continue;
            }

            // the banner always comes first
            if (builtAreas.size() == 0) {
                // This runs once, before the first area that passes both filters. Even an
                // UNDEFINED area, which adds nothing itself, still causes the banner to be added.
                builtAreas.add(new AreaBuilder().setType(AreaType.OTHER.name()).setViewType(TagViewType.BANNER).build());
            }

            switch (type) {
                case UNDEFINED:
                    break;
                case ADMIN_RECOMMEND:
                    // Holds a label followed by one TAG_COMPILATION area per tag entry. Entries
                    // that are not tags are dropped.
                    List<Area> tagEntries = new ArrayList<Area>();

                    tagEntries.add(new AreaBuilder()
                            .setType(AreaType.OTHER.name())
                            .setViewType(TagViewType.TAG_COMPILATION_LABEL).build());

                    for (Entry entry : entries) {
                        if (!isTagEntry(entry)) {
                            continue;
                        }

                        AreaBuilder builder = new AreaBuilder();
                        builder.setType(type.name());
                        builder.setViewType(TagViewType.TAG_COMPILATION);
                        builder.addEntry(entry);
                        builder.setStored(cacheable);

                        tagEntries.add(builder.build());
                    }
                    // The size is above 1 only if at least one tag entry followed the label, so a
                    // lone label is never added. The MENU row below is appended either way.
                    if (tagEntries.size() > 1) {
                        builtAreas.addAll(tagEntries);
                    }

                    builtAreas.add(new AreaBuilder()
                            .setType(AreaType.OTHER.name())
                            .setViewType(TagViewType.MENU).build());
                    break;
                case THEME_TAG:
                    builtAreas.add(new AreaBuilder().setType(AreaType.OTHER.name())
                            .setViewType(TagViewType.TAG_THEME_LABEL)
                            .setTitle(area.getTitle())
                            .setTitleOrder(++themeCount)
                            .build());
                    builtAreas.addAll(makeTagGroups(entries, landscape, perRow, cacheable));
                    break;
                default:
                    builtAreas.add(area);
                    break;
            }
        }

        return builtAreas;
    }

    /**
     * Splits the entries into consecutive runs of spanCount. For example, 5 entries with spanCount
     * 2 give the ranges [0,2), [2,4) and [4,5). The `enabled` argument is only forwarded to
     * setStored, and buildAreas passes `cacheable` here. Each group gets a subList, which is a
     * view backed by the caller's entry list and not a copy.
     */
    private static List<Area> makeTagGroups(List<Entry> entries, boolean landscape, int spanCount, boolean enabled) {
        List<Area> groupEntries = new ArrayList<Area>();

        int size = entries.size();
        for (int i = 0; i < size; i += spanCount) {
            int end = Math.min(size, i + spanCount);
            AreaBuilder builder = new AreaBuilder();

            builder.setType(AreaType.THEME_TAG.name());
            builder.setViewType(landscape ? TagViewType.TAG_GROUP_LANDSCAPE : TagViewType.TAG_GROUP_PORTRAIT);
            builder.setEntries(entries.subList(i, end));
            builder.setStored(enabled);

            groupEntries.add(builder.build());
        }
        return groupEntries;
    }

    private static boolean isTagEntry(Entry entry) {
        // The constant's name goes on the left, so an entry whose type is null compares as false
        // and is skipped, not thrown on.
        return Entry.EntryType.TAG.name().equals(entry.getEntryType());
    }
}
