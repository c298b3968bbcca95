/*
 * Shows the popular-tag list through the same paging flow as TagListAdapter, but with the
 * tag_list_popular_item layout and TagViewHolder rows. Each response sets the total count and
 * appends the page's tags. Rows bind by calling the holder's listener with the shared
 * TagPageListener.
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

public class TagPopularListAdapter extends DataListAdapter<Tag, TagListResponse.Result> {

    /**
     * Page listener handed to every row's listener on bind.
     */
    protected TagPageListener viewBinder;

    public TagPopularListAdapter(TagPageListener viewBinder) {
        this.viewBinder = viewBinder;
    }

    private View inflatePopularItem(ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The row is inflated without attaching, leaving it to the RecyclerView to add.
        return inflater.inflate(R.layout.tag_list_popular_item, parent, false);
    }

    @Override
    public ListHolder createComponent(ViewGroup parent, int viewType) {
        return new TagViewHolder(inflatePopularItem(parent));
    }

    @Override
    public void bindComponent(ListHolder holder, Tag item, int position) {
        // A null holder is skipped without binding.
        if (holder != null) {
            holder.initListener().onBindAt(viewBinder, item, position);
        }
    }

    @Override
    public void onResponse(TagListResponse.Result result) {
        // The total count is updated before the new tags are appended.
        setItemTotalCount(result.getTotalCount());
        appendItems(result.getTags());
    }

    @Override
    public void onLoadComplete() {

    }
}
