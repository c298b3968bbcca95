package com.nhn.android.music.tag.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

/**
 * Holds the single label view of a theme row.
 */
public class TagThemeLabelViewBinder$ViewHolder extends BaseComponentViewHolder<TagEventListener, Area> {

    @BindView(R.id.label)
    TextView label;

    public TagThemeLabelViewBinder$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public ItemListener<TagEventListener, Area> createListener(ItemListener parentListener) {
        // Each call builds a new binder for this holder.
        return new TagThemeLabelViewBinder(this);
    }
}
