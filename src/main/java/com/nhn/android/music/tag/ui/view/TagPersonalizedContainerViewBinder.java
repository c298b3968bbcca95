package com.nhn.android.music.tag.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.tag.ui.TagHomeMenuType;
import com.nhn.android.music.view.component.binder.ListHolder;
import com.nhn.android.music.view.component.binder.UnknownItemListener;

/**
 * Binds the horizontal list of personalized tags and its title inside one container row, reusing
 * one ViewHolder across binds.
 */
public class TagPersonalizedContainerViewBinder extends AreaViewBinder {
    private final TagPersonalizedContainerViewBinder$ViewHolder viewHolder;

    public TagPersonalizedContainerViewBinder(TagPersonalizedContainerViewBinder$ViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    public void onBindAt(TagEventListener eventListener, Area model, int position) {
        // Neither update check passes, so the row keeps what it already shows and the base bind is
        // skipped too.
        if (isHidden(model)) {
            return;
        }

        adaptHListView(eventListener, model);
        adaptTitle(eventListener);

        super.onBindAt(eventListener, model, position);
    }

    private boolean isHidden(Area model) {
        return !needsUpdate(model) && !shouldUpdate(model);
    }

    private void adaptHListView(TagEventListener eventListener, Area model) {
        // The adapter is created once per list view and reused on later binds; only the listener
        // and, when needed, the entries are replaced.
        TagPersonalizedAdapter handler = (TagPersonalizedAdapter) viewHolder.horizontalListView.getAdapter();
        if (handler == null) {
            handler = new TagPersonalizedAdapter();
            viewHolder.horizontalListView.setAdapter(handler);
        }

        // The listener is set on every bind, even when the entries are unchanged, so clicks reach
        // the latest event listener.
        handler.setListener(eventListener);

        // Entries are replaced and the list refreshed only when needsUpdate holds; otherwise the
        // current items stay.
        if (needsUpdate(model)) {
            handler.onResponse(model.getEntries());
            handler.notifyDataSetChanged();
        }
    }

    private void adaptTitle(TagEventListener eventListener) {
        viewHolder.titleView.setOnClickListener(view -> onTitleClick(eventListener, view));
    }

    private static void onTitleClick(TagEventListener eventListener, View view) {
        eventListener.onMenuClick(TagHomeMenuType.MY_TAG);
    }

    /**
     * Unknown view types fall back to a placeholder holder instead of failing, because find
     * returns UNDEFINED for any unmatched value.
     */
    static ListHolder createItemViewHolder(ViewGroup parent, int viewType) {
        TagPersonalizedContainerViewBinder$TagPersonalizedViewType type =
                TagPersonalizedContainerViewBinder$TagPersonalizedViewType.find(viewType);

        switch (type) {
            case TAG:
                return TagPersonalizedItemViewBinder.createViewHolder(parent);
            case EMPTY_TAG:
                return TagPersonalizedEmptyViewBinder.createViewHolder(parent);
            default:
                return UnknownItemListener.create(parent);
        }
    }

    public static TagPersonalizedContainerViewBinder$ViewHolder createViewHolder(ViewGroup parent) {
        return new TagPersonalizedContainerViewBinder$ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tag_home_personalized_container, parent, false));
    }

}
