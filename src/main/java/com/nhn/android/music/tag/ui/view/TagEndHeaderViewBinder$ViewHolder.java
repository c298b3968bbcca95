package com.nhn.android.music.tag.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.view.component.TagTextView;
import com.nhn.android.music.view.component.binder.ItemListener;

/**
 * View holder for the tag end header. Every bind creates a new header binder.
 */
public class TagEndHeaderViewBinder$ViewHolder extends ScrollableHeaderViewHolder<UserSelectionListener, Tag> {
    @BindView(R.id.tag_name) public TagTextView tagName;
    @BindView(R.id.extra) public TextView extra;

    public TagEndHeaderViewBinder$ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public ItemListener<UserSelectionListener, Tag> createListener(ItemListener listener) {
        return new TagEndHeaderViewBinder(this);
    }
}
