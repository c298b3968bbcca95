package com.nhn.android.music.tag.ui.view;

import com.nhn.android.music.R;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;

/**
 * Holds the hot-tag item view. ButterKnife fills tagTextView in the constructor.
 */
public class HotTagViewBinder$ViewHolder extends BaseComponentViewHolder<TagEventListener, Tag> {
        @BindView(R.id.tag)
        TextView tagTextView;

        public HotTagViewBinder$ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public ItemListener createListener(ItemListener itemListener) {
            // Every call returns a new HotTagViewBinder tied to this holder. The passed listener
            // is ignored.
            return buildBinder(itemListener);
        }

        public AbstractItemListener<TagEventListener, Tag> buildBinder(ItemListener listener) {
            return new HotTagViewBinder(this);
        }
    }
