package com.nhn.android.music.tag;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.State;
import android.view.View;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.view.component.recyclerview.GridItemDecoration;

public class MusicianAlbumDecoration extends GridItemDecoration {

    private int sideMargin;

    private int insideMargin;

    public MusicianAlbumDecoration() {
        Resources resources = MusicApplication.getAppContext().getResources();
        sideMargin = resources.getDimensionPixelSize(R.dimen.musician_home_album_side_margin);
        insideMargin = resources.getDimensionPixelSize(R.dimen.musician_home_album_inside_margin);
    }

    @Override
    public void applyItemOffsets(Rect outRect, View view, RecyclerView parent, State state, int adapterPosition, int spanCount, int spanIndex, int spanSize) {
        // Offsets apply only when spanCount exceeds spanSize. The first and last rows get a
        // doubled side margin and a negative inside margin, and middle rows get three quarters of
        // the side margin on each side.
        if (spanCount - spanSize > 0) {
            if (isFirstRow(spanIndex, spanSize, spanCount)) {
                outRect.left = sideMargin * 2;
                outRect.right = insideMargin * -1;
            } else if (isLastRow(spanIndex, spanSize, spanCount)) {
                outRect.right = sideMargin * 2;
                outRect.left = insideMargin * -1;
            } else {
                outRect.left = (int) (sideMargin * 0.75f);
                outRect.right = (int) (sideMargin * 0.75f);
            }
        }
    }
}
