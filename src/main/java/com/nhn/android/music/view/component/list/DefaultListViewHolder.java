/*
 * Abstract base view holder that binds optional check box, more button, move button and
 * checkable-layout views with ButterKnife, and ensures checkableLayout always refers to some view
 * group.
 */
package com.nhn.android.music.view.component.list;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;

/**
 * View holder with check box.
 */
public abstract class DefaultListViewHolder<E extends ListItemListener, T> extends BaseComponentViewHolder<E, T> {

    /**
     * All four views are optional, so row layouts may leave out any of these ids and the matching
     * field is then null.
     */
    @Nullable
    @BindView(R.id.check_selector)
    public CheckBox checkBox;

    @Nullable
    @BindView(R.id.btn_more)
    public ImageView moreButton;

    @Nullable
    @BindView(R.id.btn_move)
    public ImageView moveButton;

    @Nullable
    @BindView(R.id.checkable_layout)
    public ViewGroup checkableLayout;

    public DefaultListViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // If the root carries the checkable id it becomes the checkable layout; failing any match,
        // the root is used anyway, so the root must be a ViewGroup.
        if (view.getId() == R.id.checkable_layout) {
            checkableLayout = (ViewGroup) view;
        }
        if (checkableLayout == null) {
            checkableLayout = (ViewGroup) view;
        }
    }
}
