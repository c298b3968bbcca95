package com.nhn.android.music.musicpreview.data;

import io.reactivex.q;

import java.util.List;

public interface PreviewSource {
    /**
     * Emits the current list once, or completes empty when there are no items.
     */
    q<List<PreviewItem>> observeItems();

    PreviewItem getItem(int position);

    /**
     * Emits the item with its preview URL resolved when it was still unrequested.
     */
    q<PreviewItem> loadItem(int position);

    void setItems(List<PreviewItem> items);
}
