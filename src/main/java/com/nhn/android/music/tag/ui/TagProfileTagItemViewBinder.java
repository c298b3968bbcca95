package com.nhn.android.music.tag.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.CountFormatter;
import com.nhn.android.music.utils.ElapsedTimeUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.ClickTouchListener;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Binds a Tag row. One binder belongs to one holder. The click/touch listener is created once and
 * rebound to the current item on every bind.
 */
public class TagProfileTagItemViewBinder extends AbstractItemListener<ItemListener, Tag> {

    private final TagProfileTagItemViewBinder$ViewHolder holder;
    private ClickTouchListener clickListener;

    public TagProfileTagItemViewBinder(TagProfileTagItemViewBinder$ViewHolder holder) {
        this.holder = holder;
        this.clickListener = new ClickTouchListener<ItemListener<Tag>, Tag>() {
            @Override
            protected void onItemClick(View view, int position, ItemListener<Tag> itemListener, Tag data, int id) {
                itemListener.onItemUpdated(position, data);
            }

            @Override
            protected boolean onItemTouch(View view, MotionEvent event, ItemListener<Tag> itemListener, Tag data, int id) {
                return itemListener.onItemTouched(view, event, data);
            }
        };

    }

    @Override
    public void onBindAt(ItemListener listener, Tag target, int position) {
        // Rows are recycled, so the listener must be rebound to this item and position before it
        // is attached to the views.
        final ClickTouchListener<ItemListener, Tag> touchListener = clickListener.bind(listener, target, position);
        String title = target.getTaggingMarkerTitle();

        // Clicks on the whole row and on the play button both go to onItemUpdated. Touches are
        // only tracked on the row itself.
        ViewUtils.setOnClickListeners(touchListener, holder.getView(), holder.playBtn);
        ViewUtils.setOnTouchListeners(touchListener, holder.getView());

        MusicGlide.with(ResourceUtils.getAppContext())
                .load(target.getImageUrl())
                .placeholder(R.color.transparent)
                .into(holder.tagImage);

        // The flag is true only for a Musicns tag registered within the last day.
        holder.drawableTextView.setText(title, target.isMusicnsTag() && ElapsedTimeUtils.isWithinDay(target.getRegistDate()));
        holder.trackCount.setText(CountFormatter.formatCount(target.getTagContentCount()));

        // The share icon shows only for the open range "OURSELVES". Any other value, including
        // null, hides it, which also resets recycled rows.
        if (TextUtils.equals("OURSELVES", target.getOpenRange())) {
            holder.tagShareImage.setVisibility(View.VISIBLE);
        } else {
            holder.tagShareImage.setVisibility(View.GONE);
        }

        // The content description uses the title with its markers stripped.
        AccessibilityDescriptions.setJoinedContentDescription(holder.tagImage, AccessibilityDescriptions.stripMarkers(title));
    }

    public static TagProfileTagItemViewBinder$ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.tag_profile_listitem_tag_item, parent, false);
        return new TagProfileTagItemViewBinder$ViewHolder(view);
    }


}
