/*
 * Infinite pager adapter that shows only TAG entries as big banner pages. Entry lists pass through
 * filterEntries before they reach the base adapter; it sets each tag's stored flag and drops
 * disallowed types. createView builds a holder for each entry, and bindView hands the entry and
 * the shared TagEventListener to that holder's listener. setPrimaryItem dims the pages that are
 * not current.
 */
package com.nhn.android.music.tag.ui.view;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Entry;
import com.nhn.android.music.tag.TagViewType;
import com.nhn.android.music.view.component.InfinitePagerAdapter;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ListHolder;
import com.nhn.android.music.view.component.binder.UnknownItemListener;

import java.util.Iterator;
import java.util.List;

class TagPagerAdapter extends InfinitePagerAdapter<Entry> {

    private static final TagViewType[] ALLOWED_TYPES = new TagViewType[]{TagViewType.TAG};

    private TagEventListener listener;

    TagPagerAdapter(TagEventListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * Mutates and returns the same list. Every entry's tag gets the stored flag, even entries that
     * are then removed. Entries whose type is not allowed are removed through the iterator, so
     * iteration stays valid while the list shrinks.
     */
    List<Entry> filterEntries(List<Entry> list, boolean isStored) {
        Iterator<Entry> iterator = list.iterator();
        while (iterator.hasNext()) {
            Entry entry = iterator.next();
            entry.getTag().setStored(isStored);

            TagViewType viewType = TagViewType.find(entry.getEntryType());
            if (!TagViewType.contains(viewType, ALLOWED_TYPES)) {
                iterator.remove();
            }
        }
        return list;
    }

    public void setEntries(List<Entry> list, boolean isStored) {
        super.setItems(filterEntries(list, isStored));
    }

    @Override
    public void setItems(List<Entry> list) {
        // Plain setItems treats every entry as not stored.
        super.setItems(filterEntries(list, false));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // Each child whose adapter-position tag differs from the primary position gets alpha 0.5.
        // Children with no position tag are skipped, and this loop sets no alpha on the child that
        // matches the position.
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view == null) {
                continue;
            }

            Integer positionInAdapter = (Integer) view.getTag(R.id.view_tag_position_in_adapter);
            if (positionInAdapter == null || position == positionInAdapter) {
                continue;
            }

            ViewCompat.setAlpha(view, 0.5f);
        }
    }

    @Override
    public ListHolder createView(ViewGroup container, Entry item) {
        TagViewType tagViewType = TagViewType.find(item.getEntryType());
        // Types outside ALLOWED_TYPES get an unknown-item holder instead of a banner holder.
        if (!TagViewType.contains(tagViewType, ALLOWED_TYPES)) {
            return UnknownItemListener.create(container);
        }

        BaseComponentViewHolder holder;
        switch (tagViewType) {
            case TAG:
                holder = BigBannerTagViewBinder.createViewHolder(container);
                break;
            default:
                holder = UnknownItemListener.create(container);
                break;
        }

        return holder;
    }

    @Override
    public void bindView(ListHolder holder, Entry item, int position) {
        // A null entry leaves the holder exactly as it was.
        if (item == null) {
            return;
        }

        holder.initListener().onBindAt(listener, item, position);
    }
}
