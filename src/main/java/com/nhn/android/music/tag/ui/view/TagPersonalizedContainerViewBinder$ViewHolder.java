package com.nhn.android.music.tag.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

import it.sephiroth.android.library.widget.HListView;

/**
 * Holds the views of one personalized container row; ButterKnife fills the fields in the
 * constructor.
 */
public class TagPersonalizedContainerViewBinder$ViewHolder extends BaseComponentViewHolder<TagEventListener, Area> {

    @BindView(R.id.listview_horizontal)
    public HListView horizontalListView;

    @BindView(R.id.my_recently_tag_title)
    public TextView titleView;

    public TagPersonalizedContainerViewBinder$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public ItemListener<TagEventListener, Area> createListener(ItemListener itemListener) {
        // Each call builds a new binder tied to this holder; the parent listener is not used.
        return new TagPersonalizedContainerViewBinder(this);
    }
}
