/*
 * List adapter for hot tags: each response is shuffled in place and then added, and each bound row
 * gets the shared TagEventListener plus a position parity.
 */
package com.nhn.android.music.tag.ui.view;

import android.view.ViewGroup;

import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.view.adapter.DataListAdapter;
import com.nhn.android.music.view.component.binder.ListHolder;

import java.util.Collections;
import java.util.List;

class HotTagAdapter extends DataListAdapter<Tag, List<Tag>> {

    private TagEventListener listener;


    public HotTagAdapter(TagEventListener listener) {
        this.listener = listener;
    }

    @Override
    public ListHolder createComponent(ViewGroup parent, int viewType) {
        return HotTagViewBinder.createViewHolder(parent);
    }

    @Override
    public void bindComponent(ListHolder holder, Tag data, int position) {
        if (data == null) {
            return;
        }

        // position % 2 passes only 0 or 1, so the binder sees alternating rows; for example,
        // position 5 binds as 1, not as its real index.
        holder.initListener().onBindAt(listener, data, position % 2);
    }

    @Override
    public void onResponse(List<Tag> data) {
        if (data == null || data.size() == 0) {
            return;
        }

        Collections.shuffle(data);
        addItems(data, true);
    }
}
