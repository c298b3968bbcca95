/*
 * A card-list container that adds a footer card and a bottom padding taken from a dimension
 * resource, and ties a CardAutoScroller to the list. setOnScrollListener stores the outer listener
 * in this class's own field. The scroll listener added in setupRecyclerView forwards to it and
 * posts a load-more request, while the base listener still records the scroll state and also
 * triggers load-more. setAdapter creates a fresh auto-scroller and starts it. Visibility changes,
 * the user-visible hint and detaching from the window then stop or restart it.
 */
package com.nhn.android.music.view.component.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.card.view.CardAutoScroller;
import com.nhn.android.music.card.view.FooterCard;
import com.nhn.android.music.utils.ResourceUtils;

public class CardRecyclerViewContainer extends BaseRecyclerViewContainer {
    public CardRecyclerViewContainer(Context context) {
        this(context, null);
    }

    public CardRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null until setAdapter runs with a list present; every tracking method skips it while null.
     */
    private CardAutoScroller cardTracker;

    /**
     * Combined with the view's visibility in onVisibilityChanged; only both being true starts
     * tracking.
     */
    private boolean userVisible = true;

    RecyclerView.OnScrollListener outerScrollListener;

    /**
     * Keeps the listener out of the base class's field, so only this class's scroll listener
     * forwards events to it.
     */
    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.outerScrollListener = scrollListener;
    }

    @Override
    public int getDefaultFooterPaddingHeight() {
        // Replaces the base class's 0, so the footer padding takes this resource's pixel height.
        return ResourceUtils.getAppDimensionPixelSize(R.dimen.mini_player_ctrl_panel_height_exclude_seekbar);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (cardTracker == null) {
            return;
        }

        // Any non-VISIBLE state, or a false hint, stops the scroller and requests an animation
        // from it.
        if (visibility == VISIBLE && userVisible) {
            cardTracker.start(true);
        } else {
            cardTracker.stop();
            cardTracker.requestAnimate();
        }
    }

    public void setUserVisibleHint(boolean userVisible) {
        this.userVisible = userVisible;

        if (userVisible) {
            resumeCardTracking();
        } else {
            pauseCardTracking();
        }
    }

    public void pauseCardTracking() {
        if (cardTracker != null) {
            cardTracker.stop();
            cardTracker.requestAnimate();
        }
    }

    public void resumeCardTracking() {
        // isShown requires this view and all its ancestors to be visible and attached, so a hidden
        // parent keeps tracking paused.
        if (cardTracker != null && isShown()) {
            cardTracker.start(true);
        }
    }

    /**
     * Stops and starts again in one step, only while shown.
     */
    public void restartCardTracking() {
        if (cardTracker != null && isShown()) {
            cardTracker.stop();
            cardTracker.requestAnimate();
            cardTracker.start(true);
        }
    }

    @Override
    protected void setupFooterView(LinearLayout footerView) {
        super.setupFooterView(footerView);

        // The footer card is created once and inserted at index 0, ahead of the load-more and
        // padding views the base class placed. It stays hidden unless data exists at setup, and a
        // click on it scrolls to the end.
        if (footerView.findViewById(R.id.home_footer_card) == null) {
            FooterCard footerCard = new FooterCard(footerView.getContext());
            footerCard.setId(R.id.home_footer_card);
            footerCard.setVisibility(GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            footerCard.setLayoutParams(params);
            footerCard.setItemClickListener(() -> scrollToEnd());
            footerView.addView(footerCard, 0);

            if (getItemCount() > 0) {
                footerCard.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Targets the position equal to the data count, scrolled smoothly through
     * postScrollToPosition.
     */
    private void scrollToEnd() {
        int index = getItemCount();
        postScrollToPosition(index);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        // A null item animator turns off change animations for this list.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScrollStateChanged(view, newState);
                }

                if (getLoadMoreManager() != null && getLoadMoreManager().canLoadMore()) {
                    // Posted so the load-more request runs after this scroll callback has
                    // returned.
                    view.post(() -> loadMoreData());
                }
            }

            private void loadMoreData() {
                getLoadMoreManager().loadMoreIfNeeded();
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScrolled(view, dx, dy);
                }
            }
        });
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void setAdapter(HeaderFooterAdapter adapter) {
        super.setAdapter(adapter);

        if (recyclerView != null) {
            // A new scroller is created on each adapter change; the previous one is stopped
            // first.
            if (cardTracker != null) {
                cardTracker.stop();
            }
            cardTracker = new CardAutoScroller(recyclerView);
            // Starts right away whatever the user-visible hint is; later visibility or hint
            // changes stop it.
            cardTracker.start(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the scroller when the view leaves the window so it does not keep scrolling a
        // detached list.
        this.pauseCardTracking();
    }
}
