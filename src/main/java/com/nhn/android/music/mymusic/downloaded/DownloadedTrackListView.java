/*
 * Extends PickerListener over ListSelectionListener with a hasItems query, which the track list
 * answers from its adapter.
 */
package com.nhn.android.music.mymusic.downloaded;

import com.nhn.android.music.view.component.PickerListener;
import com.nhn.android.music.view.component.list.ListSelectionListener;

public interface DownloadedTrackListView extends PickerListener<ListSelectionListener> {
    boolean hasItems();
}
