/*
 * Shows a paged list of tags, inflating tag_list_new_item into a TagItemViewHolder for each row.
 * Binding calls the holder's listener with the TagPageListener given at construction. Each
 * TagListResponse result sets the total count and appends that page's tags.
 */
package com.nhn.android.music.tag.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.tag.response.TagListResponse;
import com.nhn.android.music.tag.ui.view.TagPageListener;
import com.nhn.android.music.view.adapter.DataListAdapter;
import com.nhn.android.music.view.component.binder.ListHolder;

public class TagListAdapter extends DataListAdapter<Tag, TagListResponse.Result> {
    protected TagPageListener viewBinder;

    public TagListAdapter(TagPageListener viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public ListHolder createComponent(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View item = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent, false);
        return new TagItemViewHolder(item);
    }

    @Override
    public void bindComponent(ListHolder holder, Tag item, int position) {
        // A null holder is skipped, so nothing is bound for it.
        if (holder != null) {
            holder.initListener().onBindAt(viewBinder, item, position);
        }
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onResponse(TagListResponse.Result result) {
        // The total is set before the page is appended, so it is already current when the new
        // items are added.
        setItemTotalCount(result.getTotalCount());
        appendItems(result.getTags());
    }

    /**
     * A subclass can swap the layout while keeping TagItemViewHolder, so the layout must contain
     * the same view IDs.
     */
    protected int getLayoutResId() {
        return R.layout.tag_list_new_item;
    }
}
