/*
 * Sets per-row spacing for the tag home list from each child's TagViewType. Rows of types it does
 * not recognize keep their offsets, and header rows defer to the base decoration. Every other row
 * starts with the default margin above and below and the side margin on the left and right. The
 * type switch then replaces some sides with multiples of the default margin or with zero. The
 * RecyclerView must use a LinearLayoutManager.
 */
package com.nhn.android.music.tag.ui;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.TagViewType;

public class TagItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast throws ClassCastException if the RecyclerView uses any other layout manager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        TagViewType type = TagViewType.find(layoutManager.getItemViewType(view));
        if (type == null) {
            // View types that TagViewType.find does not recognize leave outRect exactly as it was
            // passed in.
            return;
        }

        if (TagViewType.contains(type, TagViewType.HEADER)) {
            // The base ItemDecoration sets all four offsets to zero for rows where contains
            // reports HEADER.
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }
        int defaultMargin = view.getResources().getDimensionPixelSize(R.dimen.tag_home_default_margin);
        int defaultSideMargin = view.getResources().getDimensionPixelSize(R.dimen.tag_home_default_side_margin);

        int position = layoutManager.getPosition(view);

        outRect.top = defaultMargin;
        outRect.bottom = defaultMargin;
        outRect.left = defaultSideMargin;
        outRect.right = defaultSideMargin;

        // The first row loses its top margin, but any case below that sets top overrides this; a
        // TAG_GROUP_PORTRAIT row at position 0 still gets five times the default margin on top.
        if (position == 0) {
            outRect.top = 0;
        }

        // Types without a case here, such as TAG, keep the default margins set above.
        switch (type) {
            case MUSICNS_TOP_BANNER:
            case TAG_COMPILATION_LABEL:
            case BANNER:
            case FOOTER:
                outRect.top = 0;
                outRect.bottom = 0;
                outRect.left = 0;
                outRect.right = 0;
                break;
            case TAG_GROUP_PORTRAIT:
            case TAG_GROUP_LANDSCAPE:
                // Example: with a default margin of 4 px, group rows get 20 px above and below.
                outRect.top = (int) (defaultMargin * 5f);
                outRect.bottom = (int) (defaultMargin * 5f);
                break;
            case TAG_COMPILATION:
                outRect.top = (int) (defaultMargin * 4f);
                outRect.bottom = (int) (defaultMargin * 4f);
                break;
            case TAG_QUEST:
                // The int cast truncates fractional results: with a default margin of 3 px, 3 ×
                // 1.5 = 4.5 becomes 4 px.
                outRect.top = (int) (defaultMargin * 1.5f);
                outRect.bottom = (int) (defaultMargin * 1.5f);
                break;
            case MENU:
                outRect.top = (int) (defaultMargin * 21f);
                outRect.bottom = (int) (defaultMargin * 31f);
                break;
            case POPULAR_DJ:
                outRect.top = 0;
                outRect.bottom = (int) (defaultMargin * 11f);
                outRect.left = 0;
                outRect.right = 0;
                break;
            case PERSONALIZED:
                outRect.top = (int) (defaultMargin * 2.5f);
                outRect.bottom = (int) (defaultMargin * 30f);
                outRect.left = 0;
                outRect.right = 0;
                break;
            case TAG_THEME_LABEL:
                outRect.top = (defaultMargin * 30);
                outRect.bottom = (defaultMargin * 10);
                break;
            case HOT_TAG:
                outRect.top = defaultMargin * 40;
                outRect.bottom = (int) (defaultMargin * 2.5f);
                outRect.left = 0;
                outRect.right = 0;
                break;
        }
    }
}
