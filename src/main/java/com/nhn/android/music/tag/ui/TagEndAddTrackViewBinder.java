/*
 * Binds the add-track row at the end of a tag's track list. When the list is sortable, the row is
 * enabled with the normal icon and description. Otherwise it is disabled and shows the full icon
 * with the disabled description. A tap asks the list view to refresh.
 */
package com.nhn.android.music.tag.ui;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.ui.view.TagListView;
import com.nhn.android.music.view.component.binder.SingleItemListener;

public class TagEndAddTrackViewBinder extends SingleItemListener<TagListView> {
    private final TagEndAddTrackViewHolder holder;

    public TagEndAddTrackViewBinder(TagEndAddTrackViewHolder holder) {
        this.holder = holder;
    }

    @Override
    protected void onBindItem(TagListView tagListView) {
        View view = holder.getView();
        Resources resources = view.getResources();
        // Each branch sets the enabled state, icon and accessibility text together so they never
        // disagree.
        if (tagListView.isSortable()) {
            holder.addButtonHolder.setEnabled(true);
            holder.addButton.setImageResource(R.drawable.tt_btn_tagend_addsong_selector);
            holder.addButton.setContentDescription(resources.getString(R.string.desc_tag_end_add_btn));
        } else {
            holder.addButtonHolder.setEnabled(false);
            holder.addButton.setImageResource(R.drawable.tt_btn_tagend_addsong_full);
            holder.addButton.setContentDescription(resources.getString(R.string.desc_tag_end_add_btn_disabled));
        }
        // The click listener is attached in both states; in the disabled state the view's disabled
        // flag keeps the tap from being handled.
        holder.addButtonHolder.setOnClickListener(clickedView -> onAddClicked(tagListView, clickedView));
    }

    private static void onAddClicked(TagListView tagListView, View view) {
        tagListView.refreshList();
    }

    public static TagEndAddTrackViewHolder createViewHolder(ViewGroup viewGroup) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Passing the parent supplies the layout params, and false leaves attaching to the list.
        View view = layoutInflater.inflate(R.layout.tag_end_track_listitem_add, viewGroup, false);
        TagEndAddTrackViewHolder holder = new TagEndAddTrackViewHolder(view);
        return holder;
    }
}
