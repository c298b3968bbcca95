/*
 * Wraps a RecyclerView for the tag screen with a floating tag-make button, scroll-state tracking
 * and a pass over the visible rows. setupRecyclerView tunes caching, installs the single internal
 * scroll listener and finds the button. setLayoutManager must supply a LinearLayoutManager before
 * forEachVisibleHolder can visit any row. The internal listener records each scroll state and
 * forwards every event to the one outer listener. It also signals the button with 2 while
 * scrolling and 0 when idle, and posts a load-more check.
 */
package com.nhn.android.music.tag.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.tag.TagViewType;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.TagFloatingButtonView;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.recyclerview.BaseRecyclerViewContainer;

public class TagRecyclerViewContainer extends BaseRecyclerViewContainer {
    /**
     * Starts at 0, which equals RecyclerView.SCROLL_STATE_IDLE, so getScrollState reports idle
     * before any scroll event arrives.
     */
    int lastScrollState;
    RecyclerView.OnScrollListener outerScrollListener;
    private LinearLayoutManager layoutManager;
    private TagFloatingButtonView floatingButton;

    FloatingButtonListener tagMakeButtonListener;
    private SelectionModeApplier viewTypeSelector = new SelectionModeApplier();

    public TagRecyclerViewContainer(Context context) {
        this(context, null);
    }

    public TagRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is stored, not registered: the internal listener forwards to it, so a second
     * call replaces the first.
     */
    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        this.outerScrollListener = listener;
    }

    @Override
    public int getDefaultFooterPaddingHeight() {
        return ResourceUtils.getAppDimensionPixelSize(R.dimen.mini_player_ctrl_panel_height_exclude_seekbar);
    }

    public void setOnTagMakeButtonListener(FloatingButtonListener tagMakeButtonListener) {
        this.tagMakeButtonListener = tagMakeButtonListener;
    }

    @Override
    public int getScrollState() {
        return lastScrollState;
    }
    /**
     * Does no scrolling; it hands the value to the floating button and is ignored until
     * setupRecyclerView has found the button.
     */
    public void smoothScrollTo(int position) {
        if (floatingButton != null) {
            floatingButton.scheduleVisibility(position);
        }
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        // Keeps 4 off-screen rows bound and allows up to 8 pooled holders per tag-group view type;
        // with no item animator, adapter changes appear without animation.
        recyclerView.setItemViewCacheSize(4);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(TagViewType.TAG_GROUP_PORTRAIT.viewType, 8);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(TagViewType.TAG_GROUP_LANDSCAPE.viewType, 8);
        recyclerView.setItemAnimator(null);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                lastScrollState = newState;
                if (outerScrollListener != null) {
                    outerScrollListener.onScrollStateChanged(recyclerView, newState);
                }

                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    smoothScrollTo(2);
                } else {
                    smoothScrollTo(0);
                }

                // The call is posted so loadMoreIfNeeded runs after this callback returns, and the
                // manager is fetched again at that time.
                if (getLoadMoreManager() != null && getLoadMoreManager().canLoadMore()) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            getLoadMoreManager().loadMoreIfNeeded();
                        }
                    });
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (outerScrollListener != null) {
                    outerScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });

        floatingButton = (TagFloatingButtonView) findViewById(R.id.tag_make_button);
        floatingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null after release, so clicks from then on do nothing.
                if (tagMakeButtonListener != null) {
                    tagMakeButtonListener.onFloatingButtonClicked();
                }
            }
        });
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
        // A layout that is not a LinearLayoutManager or a subclass makes this cast throw
        // ClassCastException.
        this.layoutManager = (LinearLayoutManager) layout;
    }

    /**
     * Applies the orientation's selection state to every visible row.
     */
    public void applyViewType(boolean isPortrait) {
        // The action returned by setSelected reaches only the rows that are visible at this
        // moment.
        forEachVisibleHolder(viewTypeSelector.setSelected(isPortrait));
    }

    public void forEachVisibleHolder(ViewHolderAction viewHolderAction) {
        if (layoutManager == null) {
            return;
        }

        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return;
        }

        // Both ends are inclusive: first 3 and last 6 visits 3, 4, 5 and 6. Positions without a
        // holder are skipped, and each holder found must be a BaseComponentViewHolder or the cast
        // throws.
        for (int i = firstPosition; i <= lastPosition; i++) {
            BaseComponentViewHolder holder = (BaseComponentViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null && viewHolderAction != null) {
                viewHolderAction.apply(holder);
            }
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (getRecyclerView() == null) {
            return;
        }

        // Jumps straight to the position without animation.
        getRecyclerView().scrollToPosition(position);
    }

    @Override
    public void release() {
        super.release();
        tagMakeButtonListener = null;
    }
}
