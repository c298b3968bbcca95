/*
 * Contract for the preview item store: replace the list, read or observe items, and load an item's
 * preview URL asynchronously.
 */
package com.nhn.android.music.musicpreview.data;

import io.reactivex.Observable;
import java.util.List;

public interface PreviewSource {
    Observable<List<PreviewItem>> observeItems();

    PreviewItem getItem(int position);

    Observable<PreviewItem> loadItem(int position);

    void setItems(List<PreviewItem> items);
}
