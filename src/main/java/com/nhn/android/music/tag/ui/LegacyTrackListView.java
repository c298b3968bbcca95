/*
 * Compound list view that wraps a CustomListView. It adds a selection header as a list header,
 * places an optional hidable copy of that header in a sticky strip above the list, and can add a
 * load-more footer. onScroll watches the scroll offset. Once the list has scrolled past the
 * header, scrolling back toward the top by more than half the touch slop slides the copy in, and
 * scrolling down slides it out. A separate sticky holder is hidden while rows above stickyPosition
 * are visible. The list's scroll and click callbacks always go to this class first and are then
 * forwarded to externally set listeners. setSelectionView and bindTrackList should run before
 * setLoadMoreView, because that method re-attaches whatever adapter is current.
 */
package com.nhn.android.music.tag.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nhn.android.music.R;
import com.nhn.android.music.view.adapter.EmptyViewAdapter;
import com.nhn.android.music.view.component.AbsSelectionHeaderView;
import com.nhn.android.music.view.component.CustomListView;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.LoadMoreView;
import com.nhn.android.music.view.component.OnLoadRequestListener;

public class LegacyTrackListView extends LinearLayout implements AbsListView.OnScrollListener {

    protected CustomListView listView;
    private LinearLayout headerHolder;
    protected LinearLayout footerContainer;
    protected LinearLayout stickyParent;
    protected LinearLayout stickyHolder;
    protected LinearLayout stickyHidableHolder;
    private AbsListView.OnScrollListener externalScrollListener;
    /**
     * Non-null only between setLoadMoreView and removeLoadMoreView. Both the auto-load check and
     * the posted load request test it.
     */
    LoadMoreView loadMoreView;
    private EmptyViewAdapter trackAdapter;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    
    AbsSelectionHeaderView hideableView;
    /**
     * Starts at -1 so that the first state change can never look like the end of a fling.
     */
    private int lastScrollState = -1;
    private boolean selectionVisible = false;
    /**
     * True while the slide-out animation runs. It stops repeated hide requests from restarting the
     * animation. The animation listener clears it.
     */
    private boolean hideAnimating;
    /**
     * The time of the last toggle. onScroll ignores offset changes for 30 ms after it.
     */
    private long anchorTime;
    /**
     * The vertical scroll offset seen in the previous onScroll while the selection header was
     * active. Each new offset is compared with it.
     */
    private int anchorOffset;

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * The list position of the selection header, which equals the header count when it was added.
     * -1 means there is no header. Subclasses may read it.
     */
    protected int selectionPosition = -1;
    /**
     * The first list position from which the sticky holder stays visible. -1 disables that rule.
     * Only subclasses can set it.
     */
    protected int stickyPosition = -1;
    private AbsSelectionHeaderView selectionHeaderView;
    /**
     * Half the system touch slop, so smaller finger movements are enough to toggle the hidable
     * view.
     */
    private int touchSlop;

    public LegacyTrackListView(Context context) {
        this(context, null);
    }

    public LegacyTrackListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View layout = LayoutInflater.from(context).inflate(R.layout.tag_search_track_list_view, this);
        FrameLayout holder = (FrameLayout) layout.findViewById(R.id.list_holder);

        // The list is inflated with the holder for layout params and then inserted at index 0. The
        // holder's other children therefore draw on top of the list.
        listView = (CustomListView) LayoutInflater.from(context).inflate(R.layout.view_inc_track_list_view, holder, false);
        holder.addView(listView, 0);
        listView.setOnItemClickListener(innerItemClickListener);

        stickyParent = (LinearLayout) layout.findViewById(R.id.sticky_parent);
        stickyHolder = (LinearLayout) layout.findViewById(R.id.sticky_holder);
        stickyHidableHolder = (LinearLayout) layout.findViewById(R.id.sticky_hidable_holder);

        listView.setOnScrollListener(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;

        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_slide_in_from_top);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_slide_out_to_top);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // The view is hidden only after the slide-out finishes, so it stays visible for
                // the whole animation.
                hideableView.setVisibility(View.GONE);
                hideAnimating = false;
            }
        });
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.externalScrollListener = listener;
    }

    /**
     * Calling it again first removes the previous header and hidable view and resets
     * selectionPosition. Passing null clears both views without adding new ones.
     */
    public void setSelectionView(AbsSelectionHeaderView selectionView, AbsSelectionHeaderView hidableView) {

        if (this.selectionHeaderView != null) {
            listView.removeHeaderView(headerHolder);
            headerHolder.removeAllViews();
            stickyHidableHolder.removeView(hideableView);

            this.selectionHeaderView = null;
            this.hideableView = null;
            headerHolder = null;
            selectionPosition = -1;
        }

        this.selectionHeaderView = selectionView;
        this.hideableView = hidableView;
        this.selectionVisible = true;

        if (selectionView != null) {
            // The current header count becomes the index the new header will occupy, which is the
            // position onScroll compares first visible items against.
            selectionPosition = listView.getHeaderViewsCount();
            headerHolder = new LinearLayout(getContext());
            headerHolder.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            headerHolder.addView(selectionView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The header is added as not selectable, so tapping it does not select a row.
            listView.addHeaderView(headerHolder, null, false);

            if (hidableView != null) {
                stickyHidableHolder.addView(hidableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * The adapter is created only once, with the first builder's layout resource. Later calls
     * reuse it and hand the new builder only to setState. This call can hide the selection view
     * but never shows it again, and it always hides the load-more footer.
     */
    public void bindTrackList(EmptyViewBuilder builder) {

        if (trackAdapter == null) {
            trackAdapter = new EmptyViewAdapter(getContext(), builder.getLayoutResId());
        }
        trackAdapter.setState(builder);

        listView.setAdapter(trackAdapter);
        trackAdapter.notifyDataSetChanged();
        setVisibility(View.VISIBLE);
        if (selectionHeaderView != null && !builder.isSelectionViewVisible()) {
            setSelectionViewVisibility(false);
        }
        setLoadmoreViewVisibility(View.GONE);
    }

    public boolean isScrollable() {
        // The check applies only when every row is on screen. The list then counts as scrollable
        // only if the last child plus one load-more height runs past the list bottom. For example,
        // a child bottom of 900 plus 100 against a list bottom of 1200 gives 1000 <= 1200, so the
        // result is false.
        if (listView.getFirstVisiblePosition() == 0 && listView.getCount() == (listView.getLastVisiblePosition() + 1)) {
            View lastView = listView.getChildAt(listView.getChildCount() - 1);

            if (lastView == null) {
                return false;
            } else {
                int listHeight = (int) getContext().getResources().getDimension(R.dimen.common_loadmore_height);
                return !(lastView.getBottom() + listHeight <= listView.getBottom());
            }
        }
        return true;
    }

    public void setLoadMoreView(int totCount, int totLoadedCount, int contentsHeight, OnLoadRequestListener listener) {
        // The footer is built only on the first call. Later calls only update the counts, the
        // listener and the visibility. The real adapter is detached and set again around
        // addFooterView so that the list re-wraps it with the new footer.
        if (loadMoreView == null) {
            loadMoreView = new LoadMoreView(getContext(), listView);
            loadMoreView.setFixMoreCount(contentsHeight);
            ListAdapter innerAdapter = listView.getAdapter();
            if (innerAdapter != null) {
                if (innerAdapter instanceof HeaderViewListAdapter) {
                    innerAdapter = ((HeaderViewListAdapter) innerAdapter).getWrappedAdapter();
                }
                // A temporary empty-state adapter stands in while the footer is added.
                listView.setAdapter(new EmptyViewAdapter(getContext()));
            }

            footerContainer = new LinearLayout(getContext());
            footerContainer.setOrientation(LinearLayout.VERTICAL);

            View emptyView = new View(getContext());
            emptyView.setId(R.id.more_view_empty_view_id);
            // The empty and extra-padding views start as GONE inside the footer.
            emptyView.setVisibility(View.GONE);
            emptyView.setBackgroundResource(R.color.white);
            footerContainer.addView(emptyView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            footerContainer.addView(loadMoreView, params);

            final LinearLayout extraView = new LinearLayout(getContext());
            extraView.setId(R.id.more_view_extra_padding_view_id);
            extraView.setVisibility(View.GONE);
            footerContainer.addView(extraView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen._100px)));

            listView.addFooterView(footerContainer, null, false);

            if (innerAdapter != null) {
                listView.setAdapter(innerAdapter);
            }

        }

        loadMoreView.setItemCount(totCount, totLoadedCount);
        loadMoreView.setListener(listener);
        loadMoreView.setVisibility(View.VISIBLE);
    }

    /**
     * Same as setLoadMoreView with a contentsHeight of 0.
     */
    public void setLoadmoreView(int totCount, int totLoadedCount, OnLoadRequestListener listener) {
        setLoadMoreView(totCount, totLoadedCount, 0, listener);
    }

    public void removeLoadMoreView() {
        if (loadMoreView != null) {
            listView.removeFooterView(footerContainer);
            loadMoreView.setListener(null);
            // Clearing the field also cancels any load request that was posted from
            // onScrollStateChanged and has not yet run.
            loadMoreView = null;

            footerContainer.removeAllViews();
            footerContainer = null;
        }
    }

    public void setLoadmoreViewVisibility(int visibility) {
        if (loadMoreView != null) {
            loadMoreView.setVisibility(visibility);
        }
    }

    public void setSelectionViewVisibility(boolean shown) {
        // selectionVisible gates all of the header handling in onScroll through
        // isSelectionHeaderShown.
        selectionVisible = shown;
        if (shown) {
            if (selectionHeaderView != null) {
                selectionHeaderView.setVisibility(View.VISIBLE);
            }
            if (hideableView != null) {
                hideableView.setVisibility(View.VISIBLE);
            }
        } else {
            if (selectionHeaderView != null) {
                selectionHeaderView.setVisibility(View.GONE);
            }
            if (hideableView != null) {
                hideableView.setVisibility(View.GONE);
            }
        }

    }

    public boolean isHideableViewVisible() {
        return hideableView != null && hideableView.getVisibility() == View.VISIBLE;
    }

    /**
     * Showing does nothing if the view is already visible. Hiding does nothing if the view is gone
     * or already sliding out. An animated hide defers GONE to the animation listener, while a hide
     * without animation takes effect at once.
     */
    public void setHideableViewVisibility(boolean shown, boolean animated) {
        if (hideableView == null) {
            return;
        }

        if (shown) {
            if (hideableView.getVisibility() == View.VISIBLE) {
                return;
            }
            hideableView.setVisibility(View.VISIBLE);
            if (animated) {
                hideableView.startAnimation(slideInAnimation);
            }
        } else {
            if (hideableView.getVisibility() == View.GONE || hideAnimating) {
                return;
            }
            if (animated) {
                hideAnimating = true;
                hideableView.startAnimation(slideOutAnimation);
            } else {
                hideableView.setVisibility(View.GONE);
            }
        }
    }

    protected boolean isSelectionHeaderShown() {
        return selectionPosition != -1 && selectionVisible;
    }

    /**
     * anchorTime is reset even when no toggle happens, so the next 30 ms of scrolling are ignored
     * either way.
     */
    protected void toggleHideableView(boolean shown) {
        if (isHideableViewVisible() != shown) {
            setHideableViewVisibility(shown, true);
        }
        anchorTime = System.currentTimeMillis();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int currentOffset = listView.computeVerticalScrollOffset();
        long elapsed = System.currentTimeMillis() - anchorTime;

        if (isSelectionHeaderShown()) {
            // The header row is still at or below the top edge. The floating copy is hidden there
            // unless the sticky offset keeps it. For example, with selectionPosition 3 and
            // stickyPosition 1, a first item of 1 gives 2 < 3 and hides the copy, while a first
            // item of 2 gives 3 < 3 and keeps it.
            if (firstVisibleItem < selectionPosition) {
                if (stickyPosition < 0 || (stickyPosition >= 0 && stickyPosition + firstVisibleItem < selectionPosition)) {
                    setHideableViewVisibility(false, false);
                }
            } else {
                if (anchorOffset > 0 && elapsed > 30) {// block short momentary scroll(undesired)

                    // A drop in offset means scrolling toward the top. For example, with touchSlop
                    // 8, going from 500 to 490 is a change of 10, which is more than 8, so the
                    // copy is shown. Changes within ±touchSlop leave it alone.
                    if (anchorOffset - currentOffset > touchSlop) {
                        toggleHideableView(true);
                    } else if (anchorOffset - currentOffset < -touchSlop) {
                        toggleHideableView(false);
                    }
                }
            }

            // The offset is recorded on every call while the header is active, so each comparison
            // covers only one scroll step.
            anchorOffset = currentOffset;
        }

        if (firstVisibleItem < stickyPosition && stickyPosition != -1) {
            stickyHolder.setVisibility(View.GONE);
        } else {
            stickyHolder.setVisibility(View.VISIBLE);
        }

        // The list sits exactly at its top (first child aligned with the list's top), so the
        // inline header is fully visible and the floating copies are hidden.
        if ((firstVisibleItem == 0) && (selectionPosition != -1 || stickyPosition != -1)
                && (listView.getChildAt(0) != null) && (listView.getChildAt(0).getTop() == listView.getTop())) {

            if (selectionVisible) {
                setHideableViewVisibility(false, false);
            }
            stickyHolder.setVisibility(View.GONE);
        }

        if (this.externalScrollListener != null) {
            this.externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When a fling comes to rest, the hide rules are applied again using the final first
        // visible position.
        if (lastScrollState == SCROLL_STATE_FLING && scrollState == SCROLL_STATE_IDLE) {
            if (listView.getFirstVisiblePosition() < stickyPosition && stickyPosition != -1) {
                if (stickyHolder.getVisibility() != View.GONE) {
                    stickyHolder.setVisibility(View.GONE);
                }
            }
            if (listView.getFirstVisiblePosition() < selectionPosition && selectionPosition != -1) {
                if (selectionVisible) {

                    setHideableViewVisibility(false, false);
                }
            }
        }

        lastScrollState = scrollState;

        // auto load with trigger-scroll
        if (loadMoreView != null && loadMoreView.canLoadMore()) {
            // getCount includes headers and footers, so this fires when the footer row is on
            // screen. It runs on every scroll state change, including idle.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {

                // The request is posted so that it runs after this scroll callback, and the field
                // is checked again because removeLoadMoreView may run first.
                view.post(new Runnable() {

                    @Override
                    public void run() {

                        if (loadMoreView != null) {
                            loadMoreView.requestLoad();
                        }
                    }
                });
            }
        }

        // External scroll changed
        if (this.externalScrollListener != null) {
            this.externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * The list always holds this wrapper, so the client listener can be set or replaced at any
     * time. Positions are passed through raw, with headers included.
     */
    private AdapterView.OnItemClickListener innerItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(adapterView, view, i, l);
            }
        }
    };

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public Object getItem(int index) {
        // Takes an index into the data, skips past the header views, and reads from the list.
        return listView.getItemAtPosition(index + listView.getHeaderViewsCount());
    }

    public int getCount() {
        // True while the bindTrackList adapter is the current one. Its rows are placeholders, not
        // data.
        if (isCustomAdapterSet()) {
            // empty view count
            return 0;
        }
        // Headers and footers are subtracted, so the count covers data rows only.
        return listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    public ListAdapter getAdapter() {
        // Unwraps the adapter when headers or footers exist; otherwise returns it as set.
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    /**
     * Any adapter that is not a TrackSelectAdapter throws a ClassCastException at the cast, but
     * only after it has been set on the list. Clicks then come through the adapter instead of the
     * list's own click listener.
     */
    public void setAdapter(ListAdapter adapter) { // use TrackSelectAdapter only
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener(null);

        ((TrackSelectAdapter) adapter).setItemClickListener(innerItemClickListener);
    }

    public boolean isCustomAdapterSet() {
        // Compares identity with the unwrapped adapter, so the result stays true after
        // setLoadMoreView wraps the adapter for its footer.
        return trackAdapter != null && getAdapter() != null && getAdapter() == trackAdapter;
    }
}
