/*
 * Caches the remove button and thumbnail of one selected-track row, stored as the row view's tag.
 */
package com.nhn.android.music.tag.ui;

import android.view.View;
import android.widget.ImageView;

class SelectedTrackViewHolder {
    View removeButton;
    ImageView albumImage;
    /**
     * The adapter whose rows this holder serves.
     */
    final SelectedTagTrackAdapter adapter;

    SelectedTrackViewHolder(SelectedTagTrackAdapter adapter) {
        this.adapter = adapter;
    }
}
