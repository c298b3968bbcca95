/*
 * Feeds a paged list of popular tag users into a list view. Each response sets the total count
 * from the server and appends that page's users. Every row gets a new PopularUserViewHolder.
 * Binding passes the page listener, the user and its position to the holder's item listener, which
 * fills the row.
 */
package com.nhn.android.music.tag.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.TagUser;
import com.nhn.android.music.tag.response.TagUserListResponse;
import com.nhn.android.music.tag.ui.view.TagPageListener;
import com.nhn.android.music.view.adapter.DataListAdapter;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.ListHolder;

public class PopularUserAdapter extends DataListAdapter<TagUser, TagUserListResponse.Result> {

    /**
     * Passed unchanged to every bound row, which reads both click handling and like state from it.
     */
    private final TagPageListener listener;

    public PopularUserAdapter(TagPageListener listener) {
        this.listener = listener;
    }

    private View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tag_list_popular_user_item, parent, false);
    }

    @Override
    public ListHolder createComponent(ViewGroup parent, int viewType) {
        View view = createItemView(parent);
        return new PopularUserViewHolder(view);
    }

    @Override
    public void bindComponent(ListHolder holder, TagUser item, int position) {
        // The holder supplies its item listener, a PopularUserViewBinder, and that binder does the
        // actual row filling.
        ItemListener<TagPageListener, TagUser> l = holder.initListener();
        l.onBindAt(listener, item, position);
    }

    @Override
    public void onResponse(TagUserListResponse.Result result) {
        // The total count comes from the response and is set apart from how many users this page
        // appends.
        setItemTotalCount(result.getTotalCount());
        appendItems(result.getTagUsers());
    }

    @Override
    public void onLoadComplete() {}

}
