/*
 * The contract between list adapters and their host. It carries touch and bind notifications, plus
 * the edit, selection, click and choice modes that adapters read to decide on headers, footers and
 * dragging.
 */
package com.nhn.android.music.view.component.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nhn.android.music.view.component.binder.ListItem;

public interface ListItemListener extends ListItem {

    void onItemViewTouched(View touchTargetView);

    void onItemBound(RecyclerView.ViewHolder holder);

    boolean isEditable();

    /**
     * Decided per position, so single rows can be kept out of selection.
     */
    boolean isSelectable(int position);

    ItemClickMode getClickMode();

    SelectionMode getSelectionMode();

    ItemChoiceHelper.ChoiceMode getChoiceMode();
}
