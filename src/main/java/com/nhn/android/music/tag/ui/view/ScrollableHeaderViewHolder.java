/*
 * Base holder for components with a scrollable header, binding optional background and foreground
 * image views that stay null when the layout lacks those ids, so subclasses must check them before
 * use.
 */
package com.nhn.android.music.tag.ui.view;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.binder.SimpleComponentHolder;

public abstract class ScrollableHeaderViewHolder<E, T> extends SimpleComponentHolder<E, T> {
    @Nullable
    @BindView(R.id.scrollable_header_background)
    public ImageView mHeaderBackground;

    @Nullable
    @BindView(R.id.scrollable_header_foreground)
    public ImageView mHeaderForeground;

    public ScrollableHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
