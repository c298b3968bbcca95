/*
 * Turns a list of entries into one-entry Area items and picks each item's grid holder by view
 * type. onResponse clears the list, skips entries whose type maps to TagViewType.UNDEFINED, and
 * wraps each remaining entry in a THEME_TAG area. A null or empty response leaves the current
 * items untouched. Only areas whose entry type is TAG get the TAG group view type; all others
 * report UNDEFINED.
 */
package com.nhn.android.music.tag.ui.view;

import android.view.ViewGroup;

import com.nhn.android.music.tag.Area;
import com.nhn.android.music.tag.AreaBuilder;
import com.nhn.android.music.tag.AreaType;
import com.nhn.android.music.tag.Entry;
import com.nhn.android.music.tag.TagViewType;
import com.nhn.android.music.view.adapter.DataListAdapter;
import com.nhn.android.music.view.component.binder.ListHolder;

import java.util.List;

class TagAreaAdapter extends DataListAdapter<Area, List<Entry>> {

    /**
     * Entry types accepted for the TAG view type; contains checks the looked-up type against this
     * array.
     */
    private static final Entry.EntryType[] tagEntryTypes = new Entry.EntryType[] {Entry.EntryType.TAG};
    private TagEventListener listener;

    public TagAreaAdapter() {
    }

    @Override
    public int getItemViewType(int position) {
        Area area = getItem(position);
        if (area != null && area.getEntry() != null) {
            Entry.EntryType type = Entry.EntryType.find(area.getEntry().getEntryType());

            if (!Entry.EntryType.contains(type, tagEntryTypes)) {
                return TagViewType.UNDEFINED.viewType;
            }

            return TagGroupViewBinder.TagGroupViewType.TAG.viewType;
        }

        return TagViewType.UNDEFINED.viewType;
    }

    @Override
    public int getViewTypeCount() {
        return TagGroupViewBinder.TagGroupViewType.values().length;
    }

    /**
     * The second argument is treated as a position, not a view type, and is converted through
     * getItemViewType.
     */
    @Override
    public ListHolder createComponent(ViewGroup parent, int position) {
        // The holder type depends on the item at that position.
        return TagGroupViewBinder.createViewHolderByType(parent, getItemViewType(position));
    }

    public void setListener(TagEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindComponent(ListHolder holder, Area data, int position) {
        // A null holder is skipped; a null data item is passed to the binder unchanged.
        if (holder != null) {
            holder.initListener().onBindAt(listener, data, position);
        }
    }

    @Override
    public void onResponse(List<Entry> entries) {
        if (entries == null || entries.size() == 0) {
            return;
        }

        clear();

        for (Entry e : entries) {
            TagViewType tagViewType = TagViewType.find(e.getEntryType());

            if (tagViewType == TagViewType.UNDEFINED) {
                continue;
            }

            Area area = new AreaBuilder().setType(AreaType.THEME_TAG.name())
                .setViewType(tagViewType)
                .addEntry(e)
                .build();
            addItem(area);
        }
    }
}
