/*
 * Fills one tag row of a profile list with thumbnail, title, formatted track count and share icon,
 * and forwards clicks and touches to the list's ItemListener. ViewHolder inflates the row and
 * binds its five views with ButterKnife; its createListener builds a binder for that holder, and
 * onBindAt then fills the row for each Tag and position. ViewHolder_ViewBinding looks up the same
 * views by id and clears them again on unbind.
 */
package com.nhn.android.music.tag.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.CountFormatter;
import com.nhn.android.music.utils.ElapsedTimeUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.DrawableMultiLineTextView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ClickTouchListener;
import com.nhn.android.music.view.component.list.ItemListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TagProfileTagItemViewBinder extends AbstractItemListener<ItemListener, Tag> {

    private final ViewHolder holder;
    private ClickTouchListener clickListener;

    public TagProfileTagItemViewBinder(ViewHolder holder) {
        this.holder = holder;
        // One listener per binder: a click reports onItemUpdated with the bound position and tag,
        // and a touch returns onItemTouched's result, so the item listener decides whether the
        // touch is consumed.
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
        // bind attaches this call's listener, tag and position before the listener reaches the
        // views; the row and the play button both get it for clicks, only the row for touches.
        final ClickTouchListener<ItemListener, Tag> touchListener = clickListener.bind(listener, target, position);
        String title = target.getTaggingMarkerTitle();

        ViewUtils.setOnClickListeners(touchListener, holder.getView(), holder.playBtn);
        ViewUtils.setOnTouchListeners(touchListener, holder.getView());

        // Loads with the application context and a transparent placeholder into the thumbnail.
        MusicGlide.with(ResourceUtils.getAppContext())
                .load(target.getImageUrl())
                .placeholder(R.color.transparent)
                .into(holder.tagImage);

        // The second argument is true only for a musicns tag whose registration date is within a
        // day according to ElapsedTimeUtils.isWithinDay.
        holder.drawableTextView.setText(title, target.isMusicnsTag() && ElapsedTimeUtils.isWithinDay(target.getRegistDate()));
        holder.trackCount.setText(CountFormatter.formatCount(target.getTagContentCount()));

        // The share icon shows only when the open range equals "OURSELVES"; TextUtils.equals
        // accepts null, so a null range hides it.
        if (TextUtils.equals("OURSELVES", target.getOpenRange())) {
            holder.tagShareImage.setVisibility(View.VISIBLE);
        } else {
            holder.tagShareImage.setVisibility(View.GONE);
        }

        // The content description uses the title with its markers stripped, not the raw title
        // shown in the text view.
        AccessibilityDescriptions.setJoinedContentDescription(holder.tagImage, AccessibilityDescriptions.stripMarkers(title));
    }

    /**
     * Inflates with attachToRoot false, so the parent supplies layout params while the list itself
     * adds the row.
     */
    public static ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.tag_profile_listitem_tag_item, parent, false);
        return new ViewHolder(view);
    }



    /**
     * ButterKnife fills the public view fields in the constructor; createListener ignores its
     * argument and returns a new binder for this holder.
     */
    public static class ViewHolder extends BaseComponentViewHolder<ItemListener, Tag> {
        @BindView(R.id.thumbnail_image) public ImageView tagImage;
        @BindView(R.id.tag_name) public DrawableMultiLineTextView drawableTextView;
        @BindView(R.id.tag_share_image) public ImageView tagShareImage;
        @BindView(R.id.tag_track_count) public TextView trackCount;
        @BindView(R.id.tag_play_btn) public ImageView playBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public AbstractItemListener<ItemListener, Tag> createListener(com.nhn.android.music.view.component.binder.ItemListener binder) {
            return new TagProfileTagItemViewBinder(this);
        }

    }

    /**
     * findRequiredViewAsType throws when a view id is missing or has another type, so the layout
     * must contain all five views.
     */
    public static class ViewHolder_ViewBinding implements Unbinder {
      private ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(ViewHolder target,
          View source) {
        this.target = target;

        target.tagImage = Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'tagImage'", ImageView.class);
        target.drawableTextView = Utils.findRequiredViewAsType(source, R.id.tag_name, "field 'drawableTextView'", DrawableMultiLineTextView.class);
        target.trackCount = Utils.findRequiredViewAsType(source, R.id.tag_track_count, "field 'trackCount'", TextView.class);
        target.tagShareImage = Utils.findRequiredViewAsType(source, R.id.tag_share_image, "field 'tagShareImage'", ImageView.class);
        target.playBtn = Utils.findRequiredViewAsType(source, R.id.tag_play_btn, "field 'playBtn'", ImageView.class);
      }

      @Override
      @CallSuper
      public void unbind() {
        ViewHolder target = this.target;
        // A second unbind throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tagImage = null;
        target.drawableTextView = null;
        target.trackCount = null;
        target.tagShareImage = null;
        target.playBtn = null;
      }
    }
}
