/*
 * Binds a home-screen area that holds a horizontal list of personalized tags and a title that
 * opens the user's tag menu. On each bind it reuses the TagPersonalizedAdapter already on the
 * HListView, or creates one if there is none, and hands it the current event listener. It pushes
 * the area's entries only when the inherited update check asks for them. Item rows are built
 * through createItemViewHolder, which maps integer view types through TagPersonalizedViewType. The
 * nested ViewHolder inflates the container layout and creates this binder, and
 * ViewHolder_ViewBinding wires and clears its two views.
 */
package com.nhn.android.music.tag.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.tag.ui.TagHomeMenuType;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.ListHolder;
import com.nhn.android.music.view.component.binder.UnknownItemListener;
import com.nhn.android.music.view.component.recyclerview.AdapterMarker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.sephiroth.android.library.widget.HListView;

public class TagPersonalizedContainerViewBinder extends AreaViewBinder {
    private final ViewHolder viewHolder;

    public TagPersonalizedContainerViewBinder(ViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    public void onBindAt(TagEventListener eventListener, Area model, int position) {
        // Returns before touching any view when both inherited checks are false, so the previous
        // bind's rows, listeners and the superclass bind are left as they were.
        if (isHidden(model)) {
            return;
        }

        adaptHListView(eventListener, model);
        adaptTitle(eventListener);

        super.onBindAt(eventListener, model, position);
    }

    private boolean isHidden(Area model) {
        // Hidden means neither needsUpdate nor shouldUpdate holds; either one being true lets the
        // bind go ahead.
        return !needsUpdate(model) && !shouldUpdate(model);
    }

    private void adaptHListView(TagEventListener eventListener, Area model) {
        // The adapter lives on the list view itself, so a recycled container keeps its adapter and
        // only a bind that finds none creates one; the cast assumes no other adapter type was set
        // on this view.
        TagPersonalizedAdapter handler = (TagPersonalizedAdapter) viewHolder.horizontalListView.getAdapter();
        if (handler == null) {
            handler = new TagPersonalizedAdapter();
            viewHolder.horizontalListView.setAdapter(handler);
        }

        // Set on every bind, even without new data, so item events reach the listener from the
        // latest bind.
        handler.setListener(eventListener);

        // Entries are replaced only when needsUpdate holds; a bind that passes only shouldUpdate
        // keeps the adapter's existing rows.
        if (needsUpdate(model)) {
            handler.onResponse(model.getEntries());
            handler.notifyDataSetChanged();
        }
    }

    private void adaptTitle(TagEventListener eventListener) {
        // The lambda captures this bind's listener and rebinding replaces it, so a title click
        // reports MY_TAG to the latest listener.
        viewHolder.titleView.setOnClickListener(view -> onTitleClick(eventListener, view));
    }

    private static void onTitleClick(TagEventListener eventListener, View view) {
        eventListener.onMenuClick(TagHomeMenuType.MY_TAG);
    }

    /**
     * Maps a raw adapter view type to a row holder: 1 gives a tag row, 2 an empty-tag row, and any
     * other value, say 7, resolves to UNDEFINED and falls to the default unknown holder.
     */
    static ListHolder createItemViewHolder(ViewGroup parent, int viewType) {
        TagPersonalizedViewType type =
                TagPersonalizedViewType.find(viewType);

        switch (type) {
            case TAG:
                return TagPersonalizedItemViewBinder.createViewHolder(parent);
            case EMPTY_TAG:
                return TagPersonalizedEmptyViewBinder.createViewHolder(parent);
            default:
                return UnknownItemListener.create(parent);
        }
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tag_home_personalized_container, parent, false));
    }


    enum TagPersonalizedViewType implements AdapterMarker {
        /**
         * Returned by both find methods when nothing matches; its value only has to differ from
         * the real types.
         */
        UNDEFINED(-2147483645),
        TAG(1),
        EMPTY_TAG(2);

        public int viewType;

        TagPersonalizedViewType(int viewType) {
            this.viewType = viewType;
        }

        /**
         * Linear scan that compares the stored viewType field, not the ordinal, despite the
         * parameter name.
         */
        public static TagPersonalizedViewType find(int viewTypeOrdinal) {
            for (TagPersonalizedViewType viewType : values()) {
                if (viewType.viewType == viewTypeOrdinal) {
                    return viewType;
                }
            }

            return UNDEFINED;
        }

        /**
         * Matches the exact, case-sensitive constant name: "TAG" gives TAG, while "tag" or null
         * gives UNDEFINED.
         */
        public static TagPersonalizedViewType find(String marker) {
            for (TagPersonalizedViewType viewType : values()) {
                if (viewType.name().equals(marker)) {
                    return viewType;
                }
            }

            return UNDEFINED;
        }
    }

    public static class ViewHolder extends BaseComponentViewHolder<TagEventListener, Area> {

        @BindView(R.id.listview_horizontal)
        public HListView horizontalListView;

        @BindView(R.id.my_recently_tag_title)
        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Ignores the passed listener and returns a fresh container binder tied to this holder.
         */
        @Override
        public ItemListener<TagEventListener, Area> createListener(ItemListener itemListener) {
            return new TagPersonalizedContainerViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding implements Unbinder {
      private ViewHolder holder;

      @UiThread
      public ViewHolder_ViewBinding(ViewHolder holder,
          View source) {
        this.holder = holder;

        // findRequiredViewAsType throws if the layout lacks the id or the view has another type,
        // so a layout change fails here.
        holder.horizontalListView = Utils.findRequiredViewAsType(source, R.id.listview_horizontal, "field 'horizontalListView'",
            HListView.class);
        holder.titleView = Utils.findRequiredViewAsType(source, R.id.my_recently_tag_title, "field 'titleView'", TextView.class);
      }

      @Override
      @CallSuper
      public void unbind() {
        ViewHolder target = this.holder;
        // A second unbind fails because the first one nulled holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.holder = null;

        target.horizontalListView = null;
        target.titleView = null;
      }
    }
}
