/*
 * Operations the preview overlay exposes: receive items and touches, show, highlight or disable
 * entries, and end the preview.
 */
package com.nhn.android.music.musicpreview;

import android.view.MotionEvent;

import com.nhn.android.music.PresenterAware;
import com.nhn.android.music.musicpreview.data.PreviewItem;

import java.util.List;

public interface MusicPreviewList extends PresenterAware<MusicPreviewView> {
    void setPreviewItems(List<PreviewItem> previewItems);

    boolean handleTouch(MotionEvent event);

    void showPreview(PreviewItem previewItem);

    void highlightItem(int position);

    void show();

    void setItemDisabled(int position, int previewPlayableType);

    void endPreview();

    void clearHighlight();
}
