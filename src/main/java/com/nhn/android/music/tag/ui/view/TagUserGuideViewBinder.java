/*
 * Binds the user guide icon so that a tap asks the event listener to refresh. The holder is built
 * without an item view and does not bind itself; its icon is set only through
 * ViewHolder_ViewBinding with a source view, and unbind later clears it.
 */
package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.SingleItemListener;

import butterknife.BindView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TagUserGuideViewBinder extends SingleItemListener<TagEventListener> {

    protected final ViewHolder viewHolder;

    public TagUserGuideViewBinder(ViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    protected void onBindItem(TagEventListener eventListener) {
        // The click listener is replaced on each bind, so the refresh goes to the latest listener.
        viewHolder.icon.setOnClickListener(view -> onIconClick(eventListener, view));
    }

    private static void onIconClick(TagEventListener eventListener, View imagePlayer) {
        // The clicked view is ignored, so every tap triggers a refresh.
        eventListener.onRefresh();
    }

    public static class ViewHolder extends BaseComponentViewHolder<TagEventListener, Object> {

        @BindView(R.id.guide_icon)
        ImageView icon;

        protected ViewHolder() {
            // Passes a null item view to the base holder and, unlike the other holders, makes no
            // ButterKnife.bind call.
            super(null);
        }

        @Override
        public ItemListener<TagEventListener, Object> createListener(
                ItemListener parentListener) {
            // Ignores the parent listener and returns a binder tied to this holder.
            return new TagUserGuideViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding implements Unbinder {
      private ViewHolder holder;

      @UiThread
      public ViewHolder_ViewBinding(ViewHolder holder, View source) {
        this.holder = holder;

        holder.icon = Utils.findRequiredViewAsType(source, R.id.guide_icon, "field 'icon'", ImageView.class);
      }

      @Override
      @CallSuper
      public void unbind() {
        ViewHolder target = this.holder;
        // A second unbind fails because the first cleared holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.holder = null;

        target.icon = null;
      }
    }
}
