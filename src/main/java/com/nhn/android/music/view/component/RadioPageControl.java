/*
 * Vertical LinearLayout holding one centered row of dot ImageViews, one per page, where only the
 * current page's dot uses the highlight drawable. Setup runs from the one-argument constructor or,
 * when inflated, from onFinishInflate. setPageCount must come before setCurrentPage because it
 * builds the dot list that setCurrentPage indexes. Tapping a dot does not move the highlight; it
 * only passes the dot's index to the PageControlClickListener.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nhn.android.music.R;

import java.util.ArrayList;

public class RadioPageControl extends LinearLayout {

    private int pageCount = 0;
    /**
     * Index of the highlighted dot; it is set to 0 by setPageCount even though no dot is lit until
     * setCurrentPage runs.
     */
    int currentPage = 0;

    private final Context context;
    private ArrayList<ImageView> dots;
    private Drawable highlightDrawable;
    private Drawable defaultDrawable;
    PageControlClickListener listener = null;

    private static final String TAG = "RadioPageControl";

    /**
     * The inflation constructor leaves the drawables and dot list null until onFinishInflate calls
     * initPageControl.
     */
    public RadioPageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    public RadioPageControl(Context context) {
        super(context);
        this.context = context;
        initPageControl();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initPageControl();
    }

    /**
     * The two drawables are loaded once here and every dot shares the same Drawable instances.
     */
    public void initPageControl() {
        Log.i(TAG, "initPageControl");
        highlightDrawable = context.getResources().getDrawable(R.drawable.ra_home_dot_highlight);
        defaultDrawable = context.getResources().getDrawable(R.drawable.ra_home_dot_default);

        setOrientation(LinearLayout.VERTICAL);
        dots = new ArrayList<>();
    }

    /**
     * Each call replaces the row and the dot list with paramPageCount new dots, none lit; the
     * current page goes back to 0 until setCurrentPage.
     */
    public void setPageCount(int paramPageCount) {
        Log.i(TAG, "setPageCount : " + paramPageCount);

        pageCount = paramPageCount;
        removeAllViews();
        dots.clear();
        currentPage = 0;

        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams llLP = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(llLP);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);

        // Spacing between dots; the first dot gets no left margin, so the centered row spans only
        // the dots and the gaps between them.
        int margin = context.getResources().getDimensionPixelSize(R.dimen._7px);

        for (int i = 0; i < paramPageCount; i++) {
            // A final copy of the loop index, so each dot's listener reports its own position
            // rather than the loop's end value.
            final int index = i;
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                lp.setMargins(margin, 0, 0, 0);
            }
            dot.setLayoutParams(lp);
            dot.setBackgroundDrawable(defaultDrawable);
            dots.add(dot);
            dot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the dot that is already current is dropped; the listener is read at
                    // click time, so one set after setPageCount still receives taps.
                    if (currentPage == index) {
                        return;
                    }
                    if (null != listener) {
                        listener.onIndex(index);
                    }
                }
            });
            ll.addView(dot);
        }

        addView(ll);
    }

    /**
     * Values outside 0..pageCount-1 are ignored, which means every value when there are no pages.
     * With 3 pages, going from 0 to 2 resets dot 0 and then lights dot 2; passing the current page
     * resets and re-lights the same dot.
     */
    public void setCurrentPage(int paramCurrentPage) {
        if (paramCurrentPage >= pageCount || paramCurrentPage < 0) {
            return;
        }
        dots.get(currentPage).setBackgroundDrawable(defaultDrawable);
        dots.get(paramCurrentPage).setBackgroundDrawable(highlightDrawable);
        currentPage = paramCurrentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setOnPageControlClickListener(PageControlClickListener paramListener) {
        listener = paramListener;
    }

    public PageControlClickListener getOnPageControlClickListener() {
        return listener;
    }

}
