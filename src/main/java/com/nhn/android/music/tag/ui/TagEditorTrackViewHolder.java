/*
 * Caches the views of one tag editor track row so binding skips repeated findViewById calls.
 */
package com.nhn.android.music.tag.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class TagEditorTrackViewHolder {
    CheckBox checkBox;

    ImageView albumImage;

    TextView titleText;
    TextView artistText;
    ImageView lockIcon;

    /**
     * The adapter that created this holder.
     */
    final TagEditorTrackAdapter adapter;

    // Track 정렬 핸들바
    View dragHandle;

    TagEditorTrackViewHolder(TagEditorTrackAdapter adapter) {
        this.adapter = adapter;
    }
}
