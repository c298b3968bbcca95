/*
 * Fills the hot-tags area. It gathers the tag of each entry, lets a HotTagAdapter make one view
 * per tag, places those views into a flow layout, and then runs the AreaViewBinder bind. Areas
 * without an entry list, and areas that neither need nor should get an update, are skipped
 * entirely, so the layout keeps its previous views. ViewHolder inflates the hot-tags layout and
 * binds the flow layout by id.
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
import com.nhn.android.music.tag.Entry;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.view.component.FlowLayout;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

import java.util.ArrayList;
import java.util.List;

public class HotTagContainerViewBinder extends AreaViewBinder {
    private final ViewHolder holder;

    public HotTagContainerViewBinder(ViewHolder holder) {
        this.holder = holder;
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_home_hot_tags, parent, false));
    }

    private boolean isHidden(Area area) {
        // An area is skipped only when both base checks return false. If either one is true, the
        // bind goes ahead.
        return !needsUpdate(area) && !shouldUpdate(area);
    }

    @Override
    public void onBindAt(TagEventListener listener, Area item, int position) {
        List<Entry> entries = item.getEntries();
        if (entries == null) return;

        // This return also skips the base onBindAt at the end of the method.
        if (isHidden(item)) return;

        // A new adapter is made on every bind and is used here only to create views, one call per
        // position.
        HotTagAdapter adapter = new HotTagAdapter(listener);
        List<Tag> tags = new ArrayList<>();
        for (Entry e : entries) {
            // An entry whose tag is null still adds a null to the list, and the adapter receives
            // it as is.
            tags.add(e.getTag());
        }
        adapter.onResponse(tags);

        // Old tag views are dropped so a rebind shows only the current tags.
        if (holder.flowLayout.getChildCount() > 0) {
            holder.flowLayout.removeAllViews();
        }

        int adapterCount = adapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            // No convert view is passed, so each tag view is created fresh. A null result is
            // skipped rather than added.
            View adapterView = adapter.getView(i, null, holder.flowLayout);
            if (adapterView != null) {
                holder.flowLayout.addView(adapterView);
            }
        }

        // The base bind runs last, after the flow layout is filled.
        super.onBindAt(listener, item, position);
    }

    public static class ViewHolder extends BaseComponentViewHolder<TagEventListener, Area> {

        @BindView(R.id.flow_layout) public FlowLayout flowLayout;

        @Override
        public ItemListener<TagEventListener, Area> createListener(ItemListener k) {
            // Ignores k and builds a new binder tied to this holder.
            return new HotTagContainerViewBinder(this);
        }

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /** Binds the @BindView fields of HotTagContainerViewBinder.ViewHolder from its layout; unbind() clears them. */
    public static class ViewHolder_ViewBinding implements Unbinder {
      private HotTagContainerViewBinder.ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(HotTagContainerViewBinder.ViewHolder target, View source) {

        this.target = target;

        // Throws if the layout has no flow layout view of this type under this id.
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", FlowLayout.class);
      }

      @Override
      @CallSuper
      public void unbind() {
        HotTagContainerViewBinder.ViewHolder target = this.target;
        // A second unbind throws, so each binding is released once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flowLayout = null;
      }
    }
}
