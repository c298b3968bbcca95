/*
 * Binds a tag search result row from a Tag: the marker title with an optional trailing icon, and
 * the content count. createViewHolder inflates the row. The holder's createListener builds a
 * binder for it. onBindAt fills the views and attaches one RowClickTouchListener, bound to the
 * current listener, tag and position, as both click and touch listener on the checkable layout.
 * Clicks with the checkable_layout event id go to ItemListener.onItemUpdated; touches go to
 * onItemTouched. ViewHolder_ViewBinding sets and clears the three view fields.
 */
package com.nhn.android.music.view.component.list.binder;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ClickTouchListener;
import com.nhn.android.music.view.component.list.ItemListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Extends AbstractItemListener directly, so this binder handles its own click and touch wiring
 * through RowClickTouchListener.
 */
public class DefaultListSearchTagItemViewBinder extends AbstractItemListener<ItemListener<Tag>, Tag> {

    /**
     * Inflates with attachToRoot false, so the parent gives layout params but the row is not added
     * to it here.
     */
    public static ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_default_tag_item, parent, false));
    }

    private ViewHolder viewHolder;

    private Resources resources;
    /**
     * Created once in the constructor and re-bound with the current listener, tag and position on
     * each onBindAt.
     */
    private ClickTouchListener clickListener;

    /**
     * Package-private; the holder's createListener is the caller shown here.
     */
    DefaultListSearchTagItemViewBinder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;

        resources = this.viewHolder.itemView.getResources();

        clickListener = new RowClickTouchListener(this);
    }

    @Override
    public void onBindAt(ItemListener<Tag> listener, Tag tag, int position) {
        // The returned listener carries this row's listener, tag and position, and is attached
        // below for both clicks and touches.
        ClickTouchListener touchListener = clickListener.bind(listener, tag, position);

        viewHolder.titleText.setText(tag.getTaggingMarkerTitle());
        // An official-user tag takes precedence: a tag that is both official and a musicns tag
        // gets only the formal icon.
        if (tag.isOfficialUser()) {
            viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tt_icon_ss_formal, 0);
        } else if (tag.isMusicnsTag()) {
            viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.jamm_icon_musicns, 0);
        } else {
            // Zero for every slot removes the compound drawables, so a row that showed an icon for
            // an earlier tag loses it.
            viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Concatenating with "" turns the count into text, e.g. 12 becomes "12". This calls
        // setText(CharSequence), not setText(int), which would treat the number as a string
        // resource id.
        viewHolder.trackCountText.setText("" + tag.getTagContentCount());

        viewHolder.checkableLayout.setOnClickListener(touchListener);
        // The same object serves as both click and touch listener, so both events reach
        // RowClickTouchListener with the same bound data.
        viewHolder.checkableLayout.setOnTouchListener(touchListener);
    }

    /**
     * Forwards clicks and touches to ItemListener<Tag> using the data bound by the last onBindAt.
     */
    static class RowClickTouchListener extends ClickTouchListener<ItemListener<Tag>, Tag> {
        final DefaultListSearchTagItemViewBinder binder;

        @Override
        protected void onItemClick(View view, int eventId, ItemListener<Tag> listener, Tag data, int position) {
            // Only the checkable_layout event id triggers onItemUpdated; other ids do nothing.
            switch (eventId) {
                case R.id.checkable_layout:
                    listener.onItemUpdated(eventId, data);
                    break;
            }
        }

        @Override
        protected boolean onItemTouch(View view, MotionEvent event, ItemListener<Tag> listener, Tag data,
                int position) {
            // Returns the listener's answer, so the listener decides whether the touch is
            // consumed.
            return listener.onItemTouched(view, event, data);
        }

        RowClickTouchListener(
                final DefaultListSearchTagItemViewBinder this$0) {
            binder = this$0;
        }
    }

    /**
     * The view fields are package-private. They are set by ButterKnife in the constructor and by
     * ViewHolder_ViewBinding.
     */
    public static class ViewHolder extends BaseComponentViewHolder<ItemListener<Tag>, Tag> {
            @BindView(R.id.title) TextView titleText;

            @BindView(R.id.track_count) TextView trackCountText;

            @BindView(R.id.checkable_layout) RelativeLayout checkableLayout;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);

                // The item root itself may be the checkable layout
                if (view.getId() == R.id.checkable_layout) {
                    // Runs after ButterKnife.bind, so when the root has this id, the root itself
                    // is what click and touch listeners are attached to.
                    checkableLayout = (RelativeLayout) view;
                }
            }

            @Override
            public AbstractItemListener<ItemListener<Tag>, Tag> createListener(com.nhn.android.music.view.component.binder.ItemListener listener) {
                // The ItemListener argument is ignored. Every call makes a new binder for this
                // holder.
                return new DefaultListSearchTagItemViewBinder(this);
            }
        }

    /**
     * Each lookup throws if the id is missing or the view has another type.
     */
    public static class ViewHolder_ViewBinding implements Unbinder {
      private ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(
          ViewHolder target, View source) {
        this.target = target;

        target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
        target.trackCountText = Utils.findRequiredViewAsType(source, R.id.track_count, "field 'trackCountText'", TextView.class);
        target.checkableLayout = Utils.findRequiredViewAsType(source, R.id.checkable_layout, "field 'checkableLayout'", RelativeLayout.class);
      }

      @Override
      @CallSuper
      public void unbind() {
        ViewHolder target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleText = null;
        target.trackCountText = null;
        target.checkableLayout = null;
      }
    }
}
