/*
 * Footer for card lists: it hides itself once inflated and shows its progress wheel only while
 * more items are being loaded.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nhn.android.music.R;

public class CardLoadMoreView extends LinearLayout {

    private boolean loading = false;

    private OnLoadRequestListener loadRequestListener;

    public CardLoadMoreView(Context context) {
        this(context, null);
    }

    public CardLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View progressView;

    private boolean loadMore;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // progressView is only set here, so setLoadMore must not be called before inflation
        // finishes.
        progressView = findViewById(R.id.progress_wheel_view);

        setVisibleState(false);
    }

    public void setVisibleState(boolean isVisible) {
        applyVisibility(isVisible, false);
    }

    public void applyVisibility(boolean isVisible, boolean loading) {
        // Only isVisible decides the result: VISIBLE when true and GONE otherwise.
        setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Each call sets loading back to false and shows or hides the progress wheel to match
     * loadMore.
     */
    public void setLoadMore(boolean loadMore) {
        this.loading = false;

        this.loadMore = loadMore;
        updateProgressView();
    }

    public void setOnLoadRequestListener(OnLoadRequestListener listener) {
        this.loadRequestListener = listener;
    }

    private void updateProgressView() {
        if (loadMore) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
    }
}
