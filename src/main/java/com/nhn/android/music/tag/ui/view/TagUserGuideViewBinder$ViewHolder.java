package com.nhn.android.music.tag.ui.view;

import android.widget.ImageView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

/**
 * Holds the guide icon view; this constructor passes a null item view to the base class.
 */
public class TagUserGuideViewBinder$ViewHolder extends BaseComponentViewHolder<TagEventListener, Object> {

    @BindView(R.id.guide_icon)
    ImageView icon;

    /**
     * Nothing here binds the icon field, so this constructor does not fill it.
     */
    protected TagUserGuideViewBinder$ViewHolder() {
        super(null);
    }

    @Override
    public ItemListener<TagEventListener, Object> createListener(
            ItemListener parentListener) {
        return new TagUserGuideViewBinder(this);
    }
}
