/*
 * One operation applied to a component view holder; SelectionModeApplier implements it for
 * selection state.
 */
package com.nhn.android.music.tag.ui;

import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;

interface ViewHolderAction {

    void apply(BaseComponentViewHolder holder);
}
