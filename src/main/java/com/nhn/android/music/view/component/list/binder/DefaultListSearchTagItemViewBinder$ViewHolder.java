package com.nhn.android.music.view.component.list.binder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.Tag;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Holds the views of one tag search row; fields are package-private so the binding class can set
 * them.
 */
public class DefaultListSearchTagItemViewBinder$ViewHolder extends BaseComponentViewHolder<ItemListener<Tag>, Tag> {
        @BindView(R.id.title) TextView titleText;

        @BindView(R.id.track_count) TextView trackCountText;

        @BindView(R.id.checkable_layout) RelativeLayout checkableLayout;

        public DefaultListSearchTagItemViewBinder$ViewHolder(View view) {
            super(view);
            // Binding runs before the root check below so the root assignment overrides the
            // lookup.
            ButterKnife.bind(this, view);

            // The item root itself may be the checkable layout
            if (view.getId() == R.id.checkable_layout) {
                // A root with the checkable layout id is used directly as the click target.
                checkableLayout = (RelativeLayout) view;
            }
        }

        @Override
        public AbstractItemListener<ItemListener<Tag>, Tag> createListener(com.nhn.android.music.view.component.binder.ItemListener listener) {
            // The component listener is not used by this binder.
            return new DefaultListSearchTagItemViewBinder(this);
        }
    }
