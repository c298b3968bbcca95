/*
 * Pushes one selection state into view holders whose item view type belongs to
 * TagViewTypes.viewTypes, leaving other holders untouched. setSelected stores the state and
 * returns this, so it can be set and applied in one expression.
 */
package com.nhn.android.music.tag.ui;

import com.nhn.android.music.tag.TagViewType;
import com.nhn.android.music.tag.TagViewTypes;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;

class SelectionModeApplier implements ViewHolderAction {

    boolean selected;

    ViewHolderAction setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    @Override
    public void apply(BaseComponentViewHolder holder) {
        TagViewType viewType = TagViewType.find(holder.getItemViewType());

        if (TagViewType.contains(viewType, TagViewTypes.viewTypes)) {
            holder.onSelectedChanged(selected);
        }
    }
}
