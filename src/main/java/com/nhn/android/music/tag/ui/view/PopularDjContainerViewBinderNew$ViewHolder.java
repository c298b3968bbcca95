package com.nhn.android.music.tag.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

/**
 * Holder for the popular DJ row; its layout must contain the list bound to recyclerView.
 */
public class PopularDjContainerViewBinderNew$ViewHolder extends BaseComponentViewHolder<TagEventListener, Area> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    PopularDjContainerViewBinderNew$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public ItemListener<TagEventListener, Area> createListener(ItemListener binder) {
        // Every call creates a fresh binder, which sets up the list adapter again on its first
        // bind.
        return new PopularDjContainerViewBinderNew(this);
    }
}
