package com.nhn.android.music.tag.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.tag.ui.TagHomeMenuType;

/**
 * Binds the horizontal row of popular DJs; the whole row opens the HOT_DJ menu when tapped.
 */
public class PopularDjContainerViewBinderNew extends AreaViewBinder {

    public static PopularDjContainerViewBinderNew$ViewHolder createViewHolder(ViewGroup parent) {
        return new PopularDjContainerViewBinderNew$ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tag_home_rolling_hot_dj_container_new, parent, false));
    }

    private final PopularDjContainerViewBinderNew$ViewHolder viewHolder;

    PopularDjContainerViewBinderNew(PopularDjContainerViewBinderNew$ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    private PopularDjAdapter adapter;

    @Override
    public void onBindAt(TagEventListener anyTarget, Area anyData, int position) {

        // The horizontal list is set up only once per binder
        if (adapter == null) {
            Context context = viewHolder.getView().getContext();
            RecyclerView recyclerView = viewHolder.recyclerView;
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            int itemOffset = context.getResources().getDimensionPixelSize(R.dimen.popular_dj_img_padding);
            // The decoration is added inside the one-time guard, so the item spacing is not
            // stacked again on later binds.
            recyclerView.addItemDecoration(new ItemOffsetDecoration(this, itemOffset));
            // The adapter keeps the listener and entries from the first bind; later binds with
            // another Area do not replace them.
            adapter = new PopularDjAdapter(this, context, anyTarget, anyData.getEntries());
            recyclerView.setAdapter(adapter);
        }

        // Set on every bind so that a tap reaches the listener passed to the current bind.
        viewHolder.getView().setOnClickListener(v -> onHotDjClicked(anyTarget, v));

        super.onBindAt(anyTarget, anyData, position);
    }

    /**
     * The clicked view is unused.
     */
    private static void onHotDjClicked(TagEventListener anyTarget, View v) {
        anyTarget.onMenuClick(TagHomeMenuType.HOT_DJ);
    }

}
