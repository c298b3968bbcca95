package com.nhn.android.music.view.component.list.binder;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.ClickTouchListener;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Binds one tag search result: title with a right-side badge, content count and click and touch
 * handlers.
 */
public class DefaultListSearchTagItemViewBinder extends AbstractItemListener<ItemListener<Tag>, Tag> {

    public static DefaultListSearchTagItemViewBinder$ViewHolder createViewHolder(ViewGroup parent) {
        return new DefaultListSearchTagItemViewBinder$ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_default_tag_item, parent, false));
    }

    private DefaultListSearchTagItemViewBinder$ViewHolder viewHolder;

    private Resources resources;
    private ClickTouchListener clickListener;

    DefaultListSearchTagItemViewBinder(DefaultListSearchTagItemViewBinder$ViewHolder viewHolder) {
        this.viewHolder = viewHolder;

        // Resources are read once from the holder's root view when the binder is built.
        resources = this.viewHolder.itemView.getResources();

        clickListener = new DefaultListSearchTagItemViewBinder$1(this);
    }

    @Override
    public void onBindAt(ItemListener<Tag> listener, Tag tag, int position) {
        ClickTouchListener touchListener = clickListener.bind(listener, tag, position);

        viewHolder.titleText.setText(tag.getTaggingMarkerTitle());
        // Official user takes precedence over the musicns tag when both are true; only one badge
        // is ever shown.
        if (tag.isOfficialUser()) {
            viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tt_icon_ss_formal, 0);
        } else if (tag.isMusicnsTag()) {
            viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.jamm_icon_musicns, 0);
        } else {
            // The badge is cleared explicitly, since a reused row could still show the previous
            // tag's icon.
            viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Concatenating with an empty string makes setText receive text; passing a bare int would
        // be read as a resource id.
        viewHolder.trackCountText.setText("" + tag.getTagContentCount());

        // Unlike the lyric binder, this row registers for touch events as well as clicks.
        viewHolder.checkableLayout.setOnClickListener(touchListener);
        viewHolder.checkableLayout.setOnTouchListener(touchListener);
    }
}
