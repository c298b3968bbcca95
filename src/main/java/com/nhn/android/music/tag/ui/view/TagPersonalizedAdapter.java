/*
 * List adapter for the personalized tag section that turns a response list of entries into Area
 * rows. onResponse rebuilds the rows from scratch and wraps each TAG entry that has a defined
 * personalized view type in its own Area. It then pads with EMPTY_TAG placeholders until at least
 * three rows exist. getItemViewType maps each Area to its view-type number, and bindComponent
 * hands the Area and the listener from setListener to the holder.
 */
package com.nhn.android.music.tag.ui.view;

import android.view.ViewGroup;

import com.nhn.android.music.tag.Area;
import com.nhn.android.music.tag.AreaBuilder;
import com.nhn.android.music.tag.AreaType;
import com.nhn.android.music.tag.Entry;
import com.nhn.android.music.tag.Entry.EntryType;
import com.nhn.android.music.view.adapter.DataListAdapter;
import com.nhn.android.music.view.component.binder.ListHolder;

import java.util.List;

class TagPersonalizedAdapter extends DataListAdapter<Area, List<Entry>> {

    private static final EntryType[] ALLOWED_TYPES = new EntryType[]{EntryType.TAG};

    private TagEventListener listener;

    public TagPersonalizedAdapter() {
    }

    public void setListener(TagEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // Android list adapters require getItemViewType to return a value below this count, so
        // each constant's viewType number must fit within the number of constants.
        return TagPersonalizedContainerViewBinder.TagPersonalizedViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        Area item = getItem(position);
        // Rows with no Area or no view type render as EMPTY_TAG. Any other view type must be a
        // TagPersonalizedViewType, or the cast below throws.
        if (item == null || item.getViewType() == null) {
            return TagPersonalizedContainerViewBinder.TagPersonalizedViewType.EMPTY_TAG.viewType;
        }

        return ((TagPersonalizedContainerViewBinder.TagPersonalizedViewType) item.getViewType()).viewType;
    }

    @Override
    public ListHolder createComponent(ViewGroup parent, int viewType) {
        viewType = getItemViewType(viewType);
        return TagPersonalizedContainerViewBinder.createItemViewHolder(parent, viewType);
    }

    @Override
    public void bindComponent(ListHolder holder, Area item, int position) {
        if (holder == null) {
            return;
        }

        holder.initListener().onBindAt(listener, item, position);
    }

    @Override
    public void onResponse(List<Entry> list) {
        // Previous rows are cleared first, so each response replaces the list rather than
        // appending to it.
        clear();

        if (list != null) {
            for (Entry entry : list) {

                if (!EntryType.contains(EntryType.find(entry.getEntryType()), ALLOWED_TYPES)) {
                    continue;
                }

                TagPersonalizedContainerViewBinder.TagPersonalizedViewType personalizedViewType = TagPersonalizedContainerViewBinder.TagPersonalizedViewType.find(entry.getEntryType());
                if (personalizedViewType == TagPersonalizedContainerViewBinder.TagPersonalizedViewType.UNDEFINED) {
                    continue;
                }

                addItem(new AreaBuilder()
                    .setType(AreaType.PERSONALIZED.name())
                    .setViewType(personalizedViewType)
                    .addEntry(entry)
                    .build());
            }
        }

        int listSize = getDataCount();
        // Example: one accepted entry gives a count of 1, so 3 - 1 = 2 empty rows are added. With
        // three or more rows nothing is added, and a null list yields three empty rows.
        if (listSize < 3) {
            for (int i = 0; i < 3 - listSize; i++) {
                addItem(new AreaBuilder().setType(AreaType.PERSONALIZED.name()).setViewType(TagPersonalizedContainerViewBinder.TagPersonalizedViewType.EMPTY_TAG).build());
            }
        }
    }
}
