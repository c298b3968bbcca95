/*
 * Binds one hot-tag item. HotTagViewBinder.ViewHolder inflates the item layout and finds its tag
 * text view, and its createListener returns a HotTagViewBinder wrapping that same holder. onBindAt
 * then sets the title, a fixed background and a text-color selector. It also wires click and touch
 * on the item view to the TagEventListener passed at bind time. A click reports the tag and sends
 * a click-log code, while a touch is forwarded and the listener's boolean result decides whether
 * the touch is consumed.
 */
package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class HotTagViewBinder extends AbstractItemListener<TagEventListener, Tag> {

    /**
     * The holder that every bind writes to; it is fixed at construction, so one binder serves
     * exactly one holder.
     */
    private ViewHolder viewHolder;

    public HotTagViewBinder(ViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    public void onBindAt(final TagEventListener eventListener, Tag tag, int position) {
        // A null tag returns early, so the view keeps the text and listeners set by the previous
        // bind.
        if (tag == null) {
            return;
        }
        String tagName = tag.getTaggingMarkerTitle();

        viewHolder.tagTextView.setText(tagName);

        viewHolder.itemView.setBackgroundResource(R.drawable.tag_home_hot_tag_item_bright_bg);
        viewHolder.tagTextView.setTextColor(ContextCompat.getColorStateList(viewHolder.itemView.getContext(), R.color.home_hot_tag_title_dark_selector));

        // The lambdas capture this call's listener and tag, replacing any listeners left on the
        // item view by an earlier bind.
        viewHolder.itemView.setOnClickListener(v -> onItemClick(eventListener, tag, v));
        // Returning the listener's result lets it consume the touch; when it returns true the
        // view's own touch handling is skipped, so the click listener above does not fire for that
        // gesture.
        viewHolder.itemView.setOnTouchListener((v, event) -> onItemTouch(eventListener, tag, v, event));
        // Markers are stripped so the accessibility button label is the plain tag text.
        AccessibilityDescriptions.setButtonDescription(viewHolder.getView(), AccessibilityDescriptions.stripMarkers(tagName));
    }

    private static void onItemClick(TagEventListener eventListener, Tag tag, View view) {
        eventListener.onTagClick(tag);
        // The click is logged only after the listener has handled it; the code string is passed as
        // it stands.
        NClickSender.getInstance().requestClick("htg.bhot");
    }

    private static boolean onItemTouch(TagEventListener eventListener, Tag tag, View v, MotionEvent event) {
        return eventListener.onTagTouch(tag, v, event);
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        // Inflating with parent supplies layout params, and attachToRoot false leaves adding the
        // view to parent to the caller.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_home_hot_tag_item, parent, false));
    }


    public static class ViewHolder extends BaseComponentViewHolder<TagEventListener, Tag> {
            @BindView(R.id.tag)
            TextView tagTextView;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            @Override
            public ItemListener createListener(ItemListener itemListener) {
                return buildBinder(itemListener);
            }

            /**
             * The listener argument is ignored; every call returns a new binder tied to this
             * holder.
             */
            public AbstractItemListener<TagEventListener, Tag> buildBinder(ItemListener listener) {
                return new HotTagViewBinder(this);
            }
        }

    public static class ViewHolder_ViewBinding implements Unbinder {
      private ViewHolder holder;

      @UiThread
      public ViewHolder_ViewBinding(ViewHolder holder, View holderView) {
        this.holder = holder;
        holder.tagTextView = butterknife.internal.Utils.findRequiredViewAsType(holderView, R.id.tag, "field \'tagTextView\'", TextView.class);
      }

      @Override
      @CallSuper
      public void unbind() {
        ViewHolder holder = this.holder;
        if (holder == null) {
          throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.tagTextView = null;
      }
    }
}
