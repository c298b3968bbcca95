/*
 * Binds an Area to a CircularViewPager. The first bind creates a TagPagerAdapter holding the event
 * listener, and later binds reuse it. Entries are replaced only when needsUpdate or shouldUpdate
 * agrees. Auto scroll is started on every bind and stopped only in onStop. ViewHolder inflates the
 * layout, binds the pager with ButterKnife, and creates a new binder on request.
 */
package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

/**
 * Top banner of the tag home: the area's tag entries as big banner pages in a circular pager that
 * scrolls by itself.
 */
public class BigBannerContainerViewBinder extends AreaViewBinder {
    private final ViewHolder viewHolder;

    public BigBannerContainerViewBinder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onBindAt(TagEventListener eventListener, Area area, int position) {
        // The adapter stays on the pager across binds, so it keeps the listener from the first
        // bind even if a later bind passes another one.
        TagPagerAdapter adapter = (TagPagerAdapter) viewHolder.viewPager.getAdapter();
        if (adapter == null) {
            adapter = new TagPagerAdapter(eventListener);
            viewHolder.viewPager.setAdapter(adapter);
        }

        // The pages are rebuilt only for newer data, so a rebind keeps the current page.
        if (needsUpdate(area) || shouldUpdate(area)) {
            adapter.setEntries(area.getEntries(), area.isStored());
            adapter.notifyDataSetChanged();
        }
        // Started on every bind, including when the data did not change; onStop is the only place
        // it is stopped.
        viewHolder.viewPager.startAutoScroll();

        super.onBindAt(eventListener, area, position);
    }

    @Override
    public void onStop() {
        // Auto scroll is stopped before the base onStop runs.
        viewHolder.viewPager.stopAutoScroll();
        super.onStop();
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false: parent only supplies layout params, and the list
        // attaches the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tag_home_big_banner_container, parent, false));
    }

    public static class ViewHolder extends BaseComponentViewHolder<TagEventListener, Area> {
        @BindView(R.id.big_banner_pager)
        public CircularViewPager viewPager;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor sets viewPager before any binder created by
            // createListener can read it.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public ItemListener<TagEventListener, Area> createListener(ItemListener itemListener) {
            // Each call wraps this holder in a new binder; the itemListener argument is not used.
            return new BigBannerContainerViewBinder(this);
        }
    }

    /** Binds the @BindView fields of BigBannerContainerViewBinder.ViewHolder from its layout; unbind() clears them. */
    public static class ViewHolder_ViewBinding implements Unbinder {
      private BigBannerContainerViewBinder.ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(BigBannerContainerViewBinder.ViewHolder target, View source) {

        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if big_banner_pager is absent or is not a
        // CircularViewPager.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.big_banner_pager, "field 'viewPager'", CircularViewPager.class);
      }

      @Override
      @CallSuper
      public void unbind() {
        BigBannerContainerViewBinder.ViewHolder target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
      }
    }
}
