/*
 * A FrameLayout that wraps a RecyclerView and routes header and footer setup, scroll events,
 * load-more triggering, position queries and an optional empty view through it. onFinishInflate
 * finds the list by the id android.R.id.list and attaches one scroll listener. That listener
 * records the scroll state, forwards events to the outer listener and asks the load-more footer to
 * load. It then hands the list to the subclass's setupRecyclerView. setAdapter expects a
 * HeaderFooterAdapter; it takes the adapter's header and footer layouts, notifies listeners and
 * fills the footer with a padding view and the load-more view. Visible-position queries need
 * setLayoutManager to have run first, and release detaches everything and nulls the list.
 */
package com.nhn.android.music.view.component.recyclerview;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.EmptyViewContainer;
import com.nhn.android.music.view.component.FooterProvider;
import com.nhn.android.music.view.component.LoadMoreFooter;
import com.nhn.android.music.view.listener.SizeChangeListener;

public abstract class BaseRecyclerViewContainer extends FrameLayout {
    public BaseRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set in onFinishInflate and nulled in release; methods that check it for null do nothing
     * after release.
     */
    protected RecyclerView recyclerView;

    private LinearLayout headerView;
    private LinearLayout footerView;
    private HeaderViewListener headerViewListener;
    private FooterViewListener footerViewListener;

    /**
     * Optional; when set before footer setup its view goes into the footer, and its
     * loadMoreIfNeeded runs on every scroll-state change while canLoadMore is true.
     */
    LoadMoreFooter loadMoreManager;

    private SizeChangeListener layoutSizeListener;

    /**
     * Created only by setLayoutManager; updateLayoutSize and the find*VisiblePosition methods
     * dereference it, so a layout manager must be set before they are called.
     */
    private LayoutManagerWrapper layoutPositionHelper;

    /**
     * Called once at the end of onFinishInflate, after the base scroll listener is attached, with
     * a list already known to be non-null.
     */
    protected abstract void setupRecyclerView(RecyclerView recyclerView);

    /**
     * Outer listener that the internal listener forwards to; scrollState holds the last state it
     * reported, 0 until the first change.
     */
    RecyclerView.OnScrollListener scrollListener;
    int scrollState;

    private EmptyViewContainer emptyViewContainer;

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView != null ? recyclerView.getLayoutManager() : null;
    }

    public void showRecyclerView() {
        if (recyclerView != null) {
            recyclerView.setVisibility(VISIBLE);
        }
    }

    public void hideRecyclerView() {
        if (recyclerView != null) {
            recyclerView.setVisibility(INVISIBLE);
        }
    }

    public int getScrollState() {
        return scrollState;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void notifyDataChanged() {
        if (recyclerView == null) {
            return;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public LinearLayout getHeaderView() {
        return headerView;
    }

    public LinearLayout getFooterView() {
        return footerView;
    }

    public LoadMoreFooter getLoadMoreManager() {
        return loadMoreManager;
    }

    /**
     * The provider reports data items only, through getItemCount, and the list's last attached
     * child as the footer, which is null while nothing is laid out. The argument must be non-null
     * because setFooterProvider is called on it at once.
     */
    public void setLoadMoreManager(LoadMoreFooter loadMoreManager) {
        this.loadMoreManager = loadMoreManager;
        this.loadMoreManager.setFooterProvider(new FooterProvider() {
            @Override
            public int getItemCount() {
                return BaseRecyclerViewContainer.this.getItemCount();
            }

            @Override
            public View getFooterView() {
                return getLastChildView();
            }
        });
    }

    public void setRecyclerViewHeaderViewListener(HeaderViewListener headerViewListener) {
        this.headerViewListener = headerViewListener;
    }

    public void setRecyclerViewFooterViewListener(FooterViewListener footerViewListener) {
        this.footerViewListener = footerViewListener;
    }

    /**
     * Overrides must call super, or the header listener is never told about the new header.
     */
    @CallSuper
    protected void notifyHeaderViewCreated(LinearLayout headerView) {
        if (headerViewListener != null) {
            headerViewListener.onHeaderViewCreated(headerView);
        }
    }

    /**
     * Runs again on every updateFooterView, so each child is looked up by id and added only once.
     * Both inserts use index 0: the padding goes in first, then the load-more view ahead of it,
     * leaving load-more, padding, then views already in the layout.
     */
    @CallSuper
    protected void setupFooterView(LinearLayout footerView) {
        if (footerViewListener != null) {
            footerViewListener.onFooterViewCreated(footerView);
        }

        View padding = footerView.findViewById(R.id.recyclerview_padding_height_id);
        if (padding == null) {
            padding = new View(getContext());
            padding.setId(R.id.recyclerview_padding_height_id);
            // Height comes from getDefaultFooterPaddingHeight, 0 here, so the padding takes no
            // space unless a subclass overrides it or setFooterViewHeight changes it. LinearLayout
            // converts these params when the view is added, which lets setFooterViewHeight cast
            // them to LinearLayout.LayoutParams.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, getDefaultFooterPaddingHeight());
            padding.setLayoutParams(params);
            footerView.addView(padding, 0);
        }

        View loadMoreLayout = footerView.findViewById(R.id.recyclerview_load_more_id);
        if (loadMoreLayout == null) {
            // The load-more view is added only if a manager was set before this runs; a manager
            // set later needs another updateFooterView to appear.
            loadMoreLayout = loadMoreManager != null ? loadMoreManager.getView() : null;
            if (loadMoreLayout != null) {
                footerView.addView(loadMoreLayout, 0);
            }
        }
    }

    /**
     * Hook for subclasses to size the footer padding created in setupFooterView.
     */
    public int getDefaultFooterPaddingHeight() {
        return 0;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (recyclerView == null) {
            return;
        }
        // The wrapper is replaced on every call, so position queries follow the newest manager;
        // decorations are invalidated so their offsets are recomputed for the new layout.
        layoutPositionHelper = LayoutManagerWrapper.wrap(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.invalidateItemDecorations();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(decor);
        }
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decor) {
        if (recyclerView != null) {
            recyclerView.removeItemDecoration(decor);
        }
    }

    /**
     * Header and footer are refreshed even when the list is null, but both return early then
     * because hasAdapter is false.
     */
    public void setAdapter(HeaderFooterAdapter adapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }

        updateHeaderView();
        updateFooterView();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private boolean hasAdapter() {
        return recyclerView != null && recyclerView.getAdapter() != null;
    }

    public void updateHeaderView() {
        if (!hasAdapter()) {
            return;
        }

        // Any adapter set on the list, even directly, must be a HeaderFooterAdapter or this cast
        // throws ClassCastException.
        headerView = ((HeaderFooterAdapter) recyclerView.getAdapter()).getHeaderView();

        if (headerView != null) {
            notifyHeaderViewCreated(headerView);
        }
    }

    public void updateFooterView() {
        if (!hasAdapter()) {
            return;
        }

        footerView = ((HeaderFooterAdapter) recyclerView.getAdapter()).getFooterView();

        if (footerView != null) {
            setupFooterView(footerView);
        }
    }

    /**
     * Does nothing until updateHeaderView has found a header, that is, after an adapter that
     * supplies one is set.
     */
    public void addHeaderChild(View child) {
        if (headerView != null && child != null) {
            headerView.addView(child);
        }
    }

    public void setLayoutSizeChangedListener(SizeChangeListener layoutSizeListener) {
        this.layoutSizeListener = layoutSizeListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list is looked up only here, so the container works only when inflated from XML with
        // a RecyclerView child using this id; a missing list fails fast.
        recyclerView = (RecyclerView) findViewById(android.R.id.list);
        if (recyclerView == null) {
            throw new IllegalStateException("The root child of BaseRecyclerView must be a RecyclerView");
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(recyclerView, newState);
                }
                // Checked on each scroll-state change rather than in onScrolled, so the load-more
                // request runs a few times per gesture instead of on every pixel moved.
                if (loadMoreManager != null && loadMoreManager.canLoadMore()) {
                    loadMoreManager.loadMoreIfNeeded();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });

        // Null when the layout has no such view; setEmptyViewContainer can supply one later.
        emptyViewContainer = (EmptyViewContainer) findViewById(R.id.empty_view_container);
        setupRecyclerView(recyclerView);
    }

    public void setEmptyViewContainer(EmptyViewContainer emptyViewContainer) {
        this.emptyViewContainer = emptyViewContainer;
    }

    /**
     * Passes the index and pixel offset to the wrapper's scrollToOffset; setLayoutManager must
     * have run first.
     */
    public void updateLayoutSize(int index, int value) {
        if (recyclerView != null) {
            layoutPositionHelper.scrollToOffset(index, value);
        }
    }

    public void scrollToPosition(int index) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(index);
        }
    }

    /**
     * Posted to the list's queue so the smooth scroll starts after work already queued;
     * smoothScrollTo checks for null again because release may run before the task does.
     */
    public void postScrollToPosition(final int index) {
        if (recyclerView != null) {
            recyclerView.post(() -> smoothScrollTo(index));
        }
    }

    private void smoothScrollTo(int index) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(index);
        }
    }

    public int getListViewBottom() {
        if (recyclerView != null) {
            return recyclerView.getBottom();
        }
        return 0;
    }

    /**
     * This is the last laid-out view on screen, not the adapter's last item.
     */
    public View getLastChildView() {
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            return recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        }

        return null;
    }

    /**
     * Counts data rows only through getDataCount, leaving out header and footer rows; the list
     * must exist and hold a HeaderFooterAdapter.
     */
    public int getItemCount() {
        HeaderFooterAdapter adapter = (HeaderFooterAdapter) recyclerView.getAdapter();

        return adapter.getDataCount();
    }

    /**
     * Counts attached child views, which can include partly visible rows and header or footer
     * rows.
     */
    public int getVisibleItemCount() {
        return countChildren(recyclerView);
    }

    public int countChildren(RecyclerView recyclerView) {
        return recyclerView.getChildCount();
    }

    public int getFirstVisiblePosition() {
        return findFirstVisiblePosition(recyclerView);
    }

    /**
     * Returns -1 without a list; otherwise the passed list is used only for that null check, and
     * the answer comes from the wrapper of the current layout manager.
     */
    public int findFirstVisiblePosition(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return -1;
        }

        return layoutPositionHelper.getFirstVisiblePosition();
    }

    public int getLastVisiblePosition() {
        return findLastVisiblePosition(recyclerView);
    }

    public int findLastVisiblePosition(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return -1;
        }

        return layoutPositionHelper.getLastVisiblePosition();
    }

    /**
     * Clears every scroll listener, including those a subclass added in setupRecyclerView, and
     * empties the header and footer so their padding and load-more views are detached.
     */
    @CallSuper
    public void release() {
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            recyclerView.setAdapter(null);
            recyclerView.setRecyclerListener(null);
            recyclerView = null;
        }

        if (headerView != null) {
            headerView.removeAllViews();
            headerView = null;
        }
        if (footerView != null) {
            footerView.removeAllViews();
            footerView = null;
        }
    }

    public boolean hasEmptyView() {
        return emptyViewContainer != null;
    }

    public void showEmptyView(EmptyViewBuilder builder) {
        if (emptyViewContainer != null) {
            emptyViewContainer.setEmptyView(builder);
            emptyViewContainer.setVisibility(VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (emptyViewContainer != null) {
            emptyViewContainer.setVisibility(GONE);
        }
    }

    /**
     * A visible empty view means empty. Otherwise it is false when nothing is laid out, no adapter
     * exists or any data is present. With zero data it is true only if a laid-out row is a
     * load-more row. Example: header, load-more, footer gives itemCount 3 and dataCount 0, and the
     * loop finds the load-more holder and returns true. A list with only header and footer rows
     * returns false.
     */
    public boolean isEmpty() {
        boolean isEmptyViewVisible = emptyViewContainer != null && emptyViewContainer.getVisibility() == VISIBLE;
        if (isEmptyViewVisible) {
            return true;
        }

        if (recyclerView == null || recyclerView.getChildCount() == 0) {
            return false;
        }

        HeaderFooterAdapter adapter = (HeaderFooterAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }

        if (adapter.getDataCount() != 0) {
            return false;
        }

        int count = adapter.getItemCount();

        // findViewHolderForLayoutPosition gives null for positions that are not laid out, so those
        // are skipped.
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
            if (holder == null) {
                continue;
            }

            int viewType = holder.getItemViewType();
            if (ViewType.isLoadMoreType(viewType)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (layoutSizeListener != null) {
            layoutSizeListener.onSizeChanged(w, h);
        }
    }

    /**
     * Changes only the padding view's height and does nothing before footer setup. The view is
     * made visible only for heights above 0; a height of 0 leaves its visibility unchanged.
     */
    public void setFooterViewHeight(int height) {
        if (footerView == null) {
            return;
        }
        View padding = footerView.findViewById(R.id.recyclerview_padding_height_id);
        if (padding == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) padding.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        padding.setLayoutParams(params);
        if (height > 0) {
            padding.setVisibility(View.VISIBLE);
        }
    }

}
