package com.nhn.android.music.player;

import android.view.View;
import android.widget.ImageView;

/**
 * 플레이어 상단의 엘범영역 뷰 홀더
 */
class AlbumViewHolder {
    /**
     * Views looked up once per page layout and kept in its tag.
     */
    ImageView albumImage;
    View photoButton;
    View lyricsButton;
}
