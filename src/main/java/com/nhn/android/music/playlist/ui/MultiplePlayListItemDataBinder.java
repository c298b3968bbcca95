/*
 * Row binder for the grouped, filtered play list, where each adapter position is a PackedInt
 * holding the group index in its upper bits and the child index in its lower bits. It overrides
 * only the check lookup and the selection toggle, unpacking the position and passing both indices
 * to the PlayListFilterView. Everything else is inherited from PlayListItemDataBinder.
 */
package com.nhn.android.music.playlist.ui;

import android.support.annotation.NonNull;
import android.view.View;

import com.nhn.android.music.playlist.PlayListItemHolder;
import com.nhn.android.music.playlist.ui.multiple.PlayListFilterView;
import com.nhn.android.music.playlist.ui.single.BaseViewHolder;
import com.nhn.android.music.view.component.binder.PackedInt;

public class MultiplePlayListItemDataBinder extends PlayListItemDataBinder<PlayListFilterView<PlayListItemHolder>> {

    public MultiplePlayListItemDataBinder(BaseViewHolder holder) {
        super(holder);
    }

    @Override
    protected boolean isChecked(@NonNull PlayListFilterView<PlayListItemHolder> listener, int position) {
        // A flat position would be meaningless here, because check state is tracked per group and
        // child.
        int groupPosition = PackedInt.getUpperBits(position);
        int childPosition = PackedInt.getLowerBits(position);
        return listener.isItemChecked(groupPosition, childPosition);
    }

    @Override
    protected void onItemSelected(View view, @NonNull PlayListFilterView<PlayListItemHolder> listener, int position) {
        int groupPosition = PackedInt.getUpperBits(position);
        int childPosition = PackedInt.getLowerBits(position);
        listener.toggleItemChecked(view, groupPosition, childPosition);
    }
}
