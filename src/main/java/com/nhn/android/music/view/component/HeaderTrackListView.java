/*
 * Adds header rows, a load-more footer and sticky overlays to a track list. setTabView must come
 * before setSelectionView: the first places a tab row, the second a selection row, each as a list
 * header with a copy in a sticky holder. onScroll compares the first visible position with those
 * two header indexes (lastPosition, checkedPosition) and with the scroll offset to show or hide
 * the sticky copies, sliding the selection copy in and out by scroll direction. The footer's extra
 * padding row and showActionMenu let a checked row be scrolled clear of the action menu. Both
 * scroll callbacks forward to an outer listener after their own handling.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Checkable;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.view.adapter.EmptyViewAdapter;

public class HeaderTrackListView extends CommonTrackListView implements OnScrollListener {

    /**
     * Created once by setLoadMoreView and set back to null by removeLoadMoreView, so every use
     * checks it for null first.
     */
    LoadMoreView loadMoreView;

    /**
     * Last vertical scroll offset of the list, compared on each onScroll to find the scroll
     * direction; it is updated only while the selection header is active.
     */
    private int lastScrollOffset;
    /**
     * System.nanoTime() of the last show or hide request from setHideableViewShown; zero until the
     * first one, which onScroll also checks.
     */
    private long lastScrollTime;

    View descriptionView;

    View tabView;
    View tabExtraView;

    LinearLayout selectionContainer;
    private AbsSelectionHeaderView selectionView;
    AbsSelectionHeaderView selectionStickyView;

    private boolean selectionVisible = false;
    OnScrollListener scrollListener;

    Animation slideInAnimation, slideOutAnimation;
    /**
     * Previous scroll state, -1 before the first callback, kept so onScrollStateChanged can detect
     * a fling settling to idle.
     */
    int scrollState = -1;
    /**
     * While true, setHideableViewVisibility keeps the sticky selection view gone whatever is
     * asked.
     */
    boolean hideForced = false;
    /**
     * True while the slide-out animation runs; it blocks a second hide and is cleared in
     * onAnimationEnd.
     */
    boolean hideAnimating;
    private boolean fixedAlwaysOnTop;
    protected LinearLayout footerContainer;
    private boolean supportPager = false;

    /**
     * Minimum change of scroll offset, in pixels, before the sticky selection view is toggled;
     * defaults to half the platform's scaled touch slop.
     */
    int touchSlop;

    public HeaderTrackListView(Context context) {
        this(context, null);
    }

    public HeaderTrackListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAnimations();

        // The list reports to this class. The public setOnScrollListener only stores an outer
        // listener, so the sticky handling here keeps running.
        listView.setOnScrollListener(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;

        // When the action menu is shown, the checked row is scrolled above it. When a menu move
        // finishes, the footer padding row follows the menu state.
        setListViewScrollListener(new ListViewScrollListener() {
            @Override
            public void onActionMenuHidden(int position) {

            }

            @Override
            public void onActionMenuShown(int position) {
                showActionMenu(position);
            }
            
            @Override
            public void onActionMenuMoveFinished(boolean isShown) {
                setExtraPaddingVisible(isShown);
            }
        });
    }

    public void setSupportPagerComponent(boolean supportPager) {
        this.supportPager = supportPager;
    }

    public void setTouchSlop(int touchSlop) {
        this.touchSlop = touchSlop;
    }

    /**
     * Stores the listener that onScroll and onScrollStateChanged forward to; it does not replace
     * this class as the list's listener.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setFooterLoadMoreGoTopButtonBackGround(int ResourcesID) {
        if (loadMoreView != null) {
            loadMoreView.setGoTopBackGroundResource(ResourcesID);
        }
    }

    public void setFooterViewHolderBackGround(int ResourceID) {
        if (footerContainer != null) {
            footerContainer.setBackgroundResource(ResourceID);
        }
    }

    /**
     * Shows or hides the footer row, _100px tall, that lets the last rows scroll above the action
     * menu. Without a load-more footer there is no such row, and nothing happens.
     */
    private void setExtraPaddingVisible(boolean isActionmodeOn) {
        if (footerContainer != null) {
            View footer_mydj_dummy_view = footerContainer.findViewById(R.id.more_view_extra_padding_view_id);

            if (footer_mydj_dummy_view == null) {
                return;
            }

            if (isActionmodeOn) {
                footer_mydj_dummy_view.setVisibility(View.VISIBLE);
            } else {
                footer_mydj_dummy_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scrolls the list so the checked row at positionToShow is not covered by actionMenuView,
     * after showing the footer padding row. With h header rows and n items, data sits at positions
     * h to h+n-1 and the footer at h+n.
     */
    final void showActionMenu(final int positionToShow) {
        Logger2.warn("test", "actionMenu header count : " + listView.getHeaderViewsCount() +
                        ", adapter count : " + getAdapter().getCount() +
                        ", getFirstVisiblePosition : " + listView.getFirstVisiblePosition() +
                        ", getLastVisiblePosition : " + listView.getLastVisiblePosition() +
                        ", nLastCheckedPosition : " + positionToShow);

        setExtraPaddingVisible(true);

        // The footer itself is the last visible row. Example: 2 headers and 10 items put the last
        // data row at 11 and the footer at 12.
        if (listView.getLastVisiblePosition() == getAdapter().getCount() + listView.getHeaderViewsCount()) {
            View checkedView = listView.getChildAt(positionToShow - listView.getFirstVisiblePosition());

            if (checkedView != null && checkedView instanceof Checkable && ((Checkable) checkedView).isChecked()) {
                final int nEndPositionOfScroll = getAdapter().getCount() + listView.getHeaderViewsCount() - 1;
                final int end = listView.getChildAt(nEndPositionOfScroll - listView.getFirstVisiblePosition()).getBottom();
                final int actionModeTop = actionMenuView.getTop();
                final int duration = getContext().getResources().getInteger(R.integer.activity_animation_duration);

                // Posted, so the scroll runs after this call returns and the list handles it in a
                // later message. The distance is the last data row's bottom minus the menu's top.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls only when the checked position is the last data row.
                        if (positionToShow == nEndPositionOfScroll) {
                            listView.smoothScrollBy(end - actionModeTop, duration);

                        }
                    }
                });
                return;
            }
        }

        View checkedView = listView.getChildAt(positionToShow - listView.getFirstVisiblePosition());

        // Footer not in view: scroll only when the checked row's bottom is below the menu's top.
        // The overlap is the distance, plus _100px more when the row is the last data row.
        if (checkedView != null && checkedView instanceof Checkable && ((Checkable) checkedView).isChecked()) {
            int end = checkedView.getBottom();
            int actionModeTop = actionMenuView.getTop();
            int duration = getContext().getResources().getInteger(R.integer.activity_animation_duration);
            int nEndPositionOfScroll = getAdapter().getCount() + listView.getHeaderViewsCount() - 1;

            if (end > actionModeTop) {
                if (positionToShow == nEndPositionOfScroll) {
                    int paddingValue = (int) (getContext().getResources().getDimension(R.dimen._100px));
                    listView.smoothScrollBy(end - actionModeTop + paddingValue, duration);
                } else {
                    listView.smoothScrollBy(end - actionModeTop, duration);
                }
            } else {
                if (listView.getLastVisiblePosition() == nEndPositionOfScroll +1) {
                    int paddingValue = (int) (getContext().getResources().getDimension(R.dimen._100px));
                    listView.smoothScrollBy(end - actionModeTop + paddingValue, duration);
                }
            }
        }
    }

    /**
     * Before Honeycomb, ListView.removeHeaderView works on the adapter. A placeholder adapter is
     * set when none exists and cleared again after the removal.
     */
    public void removeHeader(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            boolean placeholderSet = false;
            if (listView.getAdapter() == null) {
                listView.setAdapter(new EmptyViewAdapter(getContext()));
                placeholderSet = true;
            }
            listView.removeHeaderView(view);
            if (placeholderSet) {
                listView.setAdapter(null);
            }
        } else {
            listView.removeHeaderView(view);
        }
    }

    public View getDescriptionView() {
        return descriptionView;
    }

    /**
     * Adds the tab as a non-selectable header and records its index in lastPosition, which
     * onScroll uses to hide the sticky tab holder until that row is reached. It throws once a
     * selection view exists, so the tab row always sits above the selection row.
     */
    public void setTabView(View tabView, View tabExtraView) {
        if (selectionView != null) {
            throw new IllegalStateException("HeaderView should be added by orderd");
        }
        this.tabView = tabView;
        this.tabExtraView = tabExtraView;
        if(this.tabView != null) {
            lastPosition = listView.getHeaderViewsCount();
            listView.addHeaderView(this.tabView, null, false);
            if(this.tabExtraView != null) {
                // The extra tab view goes into the sticky holder, not into the list.
                stickyHolder.addView(this.tabExtraView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public void setFixedAlwaysOnTop(boolean fixedAlwaysOnTop) {
        this.fixedAlwaysOnTop = fixedAlwaysOnTop;
    }

    /**
     * Replaces any earlier selection header and its sticky copy, then adds the new one and records
     * its header index in checkedPosition. Passing a null top view only removes the old one and
     * leaves checkedPosition at -1.
     */
    public void setSelectionView(AbsSelectionHeaderView top, AbsSelectionHeaderView sticky) {
        if (!selectionVisible) {
            selectionVisible = true;
        }

        if (selectionView != null) {
            removeHeader(selectionContainer);
            selectionContainer.removeAllViews();
            stickyHidableHolder.removeView(selectionStickyView);

            this.selectionView = null;
            this.selectionStickyView = null;
            this.selectionContainer = null;
            checkedPosition = -1;
        }

        selectionView = top;
        selectionStickyView = sticky;
        if(selectionView != null) {
            checkedPosition = listView.getHeaderViewsCount();
            selectionContainer = new LinearLayout(getContext());
            // A list header row needs AbsListView layout params, so the selection view is wrapped
            // in a container that carries them.
            selectionContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            selectionContainer.addView(selectionView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            listView.addHeaderView(selectionContainer, null, false);
            if(selectionStickyView != null) {
                stickyHidableHolder.addView(selectionStickyView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public AbsSelectionHeaderView getSelectionView() {
        return selectionView;
    }

    public AbsSelectionHeaderView getSelectionStickyView() {
        return selectionStickyView;
    }

    /**
     * Applies the empty-state data: shows this view, hides the selection header if the data asks
     * for it, and always hides the load-more view.
     */
    @Override
    public void setSubAdapterData(EmptyViewBuilder headerData) {
        super.setSubAdapterData(headerData);
        setVisibility(View.VISIBLE);
        if (selectionView != null && !headerData.isSelectionViewVisible()) {
            setSelectionViewVisibility(false);
        }
        setLoadmoreViewVisibility(View.GONE);
    }

    /**
     * Only when the whole list fits on screen (first position 0 and last position visible) does it
     * check whether the content plus the load-more height passes the list's bottom. Example:
     * bottom 900 plus 120 is 1020 against 1100, so false. In any other case it returns true.
     */
    public boolean isOverflowingScreen() {
        if (listView.getFirstVisiblePosition() == 0 && listView.getCount() == listView.getLastVisiblePosition() + 1) {
            View lastChild = listView.getChildAt(listView.getChildCount() - 1);
            if(lastChild == null) {
                return false;
            }

            int countentHeight = lastChild.getBottom();
            int loadmoreHeight = (int) getContext().getResources().getDimension(R.dimen.common_loadmore_height);

            if (countentHeight + loadmoreHeight <= listView.getBottom()) {
                return false;
            }
        }

        return true;
    }

    public void setLoadMoreListener(OnLoadRequestListener listener) {
        if (loadMoreView != null && listener != null) {
            loadMoreView.setListener(listener);
        }
    }

    /**
     * Builds the footer once: a hidden gap view, the load-more view, then a hidden padding row.
     * Every call refreshes the counts and listener and shows the load-more view.
     */
    public void setLoadMoreView(int currentCount, int totalCount, int threshForExtraLoadMore, OnLoadRequestListener listener) {
        if (loadMoreView == null) {
            loadMoreView = new LoadMoreView(getContext(), listView);
            loadMoreView.setFixMoreCount(threshForExtraLoadMore);
            // On older platform versions addFooterView must come before setAdapter. The current
            // adapter is therefore detached (unwrapped from the HeaderViewListAdapter the list
            // built), replaced by a placeholder, and set again after the footer is added.
            ListAdapter tempAdapter = listView.getAdapter();
            if (tempAdapter != null) {
                if(tempAdapter instanceof HeaderViewListAdapter){
                    tempAdapter = ((HeaderViewListAdapter) tempAdapter).getWrappedAdapter();
                }
                listView.setAdapter(new EmptyViewAdapter(getContext()));
            }
            footerContainer = new LinearLayout(getContext());
            footerContainer.setOrientation(LinearLayout.VERTICAL);
            View view = new View(getContext());
            view.setId(R.id.more_view_empty_view_id);
            view.setVisibility(View.GONE);
            view.setBackgroundResource(R.color.white);

            footerContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            footerContainer.addView(loadMoreView, lp);

            LinearLayout extraLayout = new LinearLayout(getContext());
            extraLayout.setId(R.id.more_view_extra_padding_view_id);
            extraLayout.setVisibility(View.GONE);

            footerContainer.addView(extraLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen._100px)));

            listView.addFooterView(footerContainer, null, false);

            if (tempAdapter != null) {
                listView.setAdapter(tempAdapter);
            }
        }

        loadMoreView.setItemCount(currentCount, totalCount);
        loadMoreView.setListener(listener);
        loadMoreView.setVisibility(View.VISIBLE);

        sendUpdateMessage();
    }

    /**
     * Same as setLoadMoreView with an extra-load threshold of 0.
     */
    public void setLoadmoreView(int currentCount, int totalCount, OnLoadRequestListener listener) {
        setLoadMoreView(currentCount, totalCount, 0, listener);
    }

    /**
     * Clearing footerContainer also makes setExtraPaddingVisible and setGabViewVisible do nothing
     * until a new footer is built.
     */
    public void removeLoadMoreView() {
        if (loadMoreView != null) {
            listView.removeFooterView(footerContainer);
            loadMoreView.setListener(null);
            loadMoreView = null;
            footerContainer.removeAllViews();
            footerContainer = null;
        }
        sendUpdateMessage();
    }

    public void setLoadmoreViewVisibility(int visibility) {
        if (loadMoreView != null) {
            loadMoreView.setVisibility(visibility);
        }
    }

    @Override
    protected void onCheckedCountChanged(int checkedCount, int itemCount) {
        // True only when at least one item exists and all are checked. Example: 0 of 0 gives
        // false, and 5 of 5 gives true.
        final boolean selectAll = checkedCount > 0 && itemCount > 0 && checkedCount == itemCount;
        if (selectionView != null) {
            selectionView.setSelectAllButtonSelected(selectAll);
        }
        if (selectionStickyView != null) {
            selectionStickyView.setSelectAllButtonSelected(selectAll);
        }
    }

    /**
     * The flag also drives isSelectionActive and the top-of-list hiding in onScroll. Each view is
     * changed only when its visibility differs.
     */
    public void setSelectionViewVisibility(boolean visible) {
        this.selectionVisible = visible;
        if (visible) {
            if (selectionView != null && selectionView.getVisibility() != View.VISIBLE) {
                selectionView.setVisibility(View.VISIBLE);
            }
            if (selectionStickyView != null && selectionStickyView.getVisibility() != View.VISIBLE) {
                selectionStickyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (selectionView != null && selectionView.getVisibility() != View.GONE) {
                selectionView.setVisibility(View.GONE);
            }
            if (selectionStickyView != null && selectionStickyView.getVisibility() != View.GONE) {
                selectionStickyView.setVisibility(View.GONE);
            }
        }
    }

    public boolean isSelectionStickyVisible() {
        return selectionStickyView != null && selectionStickyView.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows or hides the sticky selection copy; hideForced overrides both. An animated hide leaves
     * the view visible until the slide-out ends, and a hide during that time is ignored.
     */
    public void setHideableViewVisibility(boolean visibility, boolean animate) {
        if (selectionStickyView == null) {
            return;
        }
        if(hideForced) {
            if(selectionStickyView.getVisibility() != View.GONE) {
                selectionStickyView.setVisibility(View.GONE);
            }
            return;
        }
        if (visibility) {
            if (selectionStickyView.getVisibility() == View.VISIBLE) {
                return;
            }
            selectionStickyView.setVisibility(View.VISIBLE);
            if(animate) {
                selectionStickyView.startAnimation(slideInAnimation);
            }
        } else {
            if (selectionStickyView.getVisibility() == View.GONE || hideAnimating) {
                return;
            }
            if (animate) {
                hideAnimating = true;
                selectionStickyView.startAnimation(slideOutAnimation);
            } else {
                selectionStickyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Active when a selection header row exists and selection is meant to be visible.
     */
    protected boolean isSelectionActive() {
        return checkedPosition != -1 && selectionVisible;
    }

    /**
     * Starts an animated change only when the state differs. The timestamp is updated either way,
     * which spaces the direction checks in onScroll at least 30 ms apart.
     */
    protected void setHideableViewShown(boolean shown) {
        if(isSelectionStickyVisible() != shown) {
            setHideableViewVisibility(shown, true);
        }
        lastScrollTime = System.nanoTime();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int currentScrollOffset = ((CustomListView) getOriginalListView()).computeVerticalScrollOffset();
        long delta = System.nanoTime() - lastScrollTime;

        if(isSelectionActive()) {
            if (fixedAlwaysOnTop) {
                // Pinned mode shows the sticky copy exactly when the first visible row is at or
                // past the selection header row.
                setHideableViewVisibility(firstVisibleItem >= checkedPosition, false);
            } else {
                if(firstVisibleItem < checkedPosition) {
                    // The selection row is still on screen. Example: tab at 1, selection at 2:
                    // first item 0 gives 1 < 2 and hides; first item 1 gives 2 < 2, false, and the
                    // copy is left as it is.
                    if(lastPosition < 0 || (lastPosition >= 0 && lastPosition + firstVisibleItem < checkedPosition)) {
                        setHideableViewVisibility(false, false);
                    }
                } else if(firstVisibleItem > 0 && lastScrollOffset == 0 && lastScrollTime == 0) {
                    setHideableViewVisibility(false, false);
                } else if(lastScrollOffset > 0 && delta > 30000000) {
                    if(lastScrollOffset - currentScrollOffset > touchSlop) {
                        setHideableViewShown(true);
                    } else if(lastScrollOffset - currentScrollOffset < -touchSlop) {
                        setHideableViewShown(false);
                    }
                }
            }
            lastScrollOffset = currentScrollOffset;
        }

        // The sticky tab holder stays hidden until the tab row has reached the top.
        if(firstVisibleItem < lastPosition && lastPosition != -1) {
            stickyHolder.setVisibility(View.GONE);
        } else {
            stickyHolder.setVisibility(View.VISIBLE);
        }

        // Scrolled fully back to the top: both sticky overlays are hidden, since the header rows
        // themselves are in view.
        if(firstVisibleItem == 0 && (checkedPosition != -1 || lastPosition != -1)) {
            if(listView.getChildAt(0) != null && listView.getChildAt(0).getTop() == listView.getTop()) {
                if(selectionVisible) {
                    setHideableViewVisibility(false, false);
                }
                stickyHolder.setVisibility(View.GONE);
            }
        }

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling that ends in idle re-applies the hide rules for both sticky overlays using the
        // settled first position.
        if(this.scrollState == OnScrollListener.SCROLL_STATE_FLING && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if(listView.getFirstVisiblePosition() < lastPosition && lastPosition != -1) {
                if(stickyHolder.getVisibility() != View.GONE) {
                    stickyHolder.setVisibility(View.GONE);
                }
            }

            if(listView.getFirstVisiblePosition() < checkedPosition && checkedPosition != -1 && selectionVisible) {
                setHideableViewVisibility(false, false);
            }

        }

        this.scrollState = scrollState;

        if(loadMoreView != null && loadMoreView.canLoadMore()) {
            // The footer is the last list position, so this fires when the user reaches the end.
            // The request is posted, and it checks for null again because removeLoadMoreView may
            // run in between.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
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

        // While dragging or flinging, the parent is asked not to intercept touches, so an
        // enclosing pager does not take a vertical scroll; this is released on idle.
        if (supportPager) {
            if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                requestDisallowInterceptTouchEvent(true);
            } else {
                requestDisallowInterceptTouchEvent(false);
            }
        }

        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public int getListViewLayoutId() {
        return R.layout.view_inc_track_list_view;
    }

    /**
     * The slide-out listener sets the sticky selection view to GONE only when the animation ends,
     * and it clears hideAnimating. The animation is only started on a non-null sticky view.
     */
    public void initAnimations() {
        slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_slide_in_from_top);
        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_slide_out_to_top);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (selectionStickyView.getVisibility() != View.GONE) {
                    selectionStickyView.setVisibility(View.GONE);
                }
                hideAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return true;
    }

    public void setHideableViewHideForced(boolean forced) {
        hideForced = forced;
    }

    /**
     * Shows the gap view at the top of the footer with the given pixel height. The background is
     * changed only when backGroundColorId is positive; otherwise it keeps its current one.
     */
    public void setGabViewVisible(int pxHeight, int backGroundColorId) {
        if (footerContainer != null) {
            View dummyView = footerContainer.findViewById(R.id.more_view_empty_view_id);

            if (dummyView == null) {
                return;
            }

            if (backGroundColorId > 0) {
                dummyView.setBackgroundResource(backGroundColorId);
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pxHeight);
            dummyView.setLayoutParams(lp);

            dummyView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isListScrolled() {
        if (listView == null) {
            return false;
        }
        // The list is not scrolled when the first position is 0 or less and the first child (if
        // any) starts at or below the top padding. With no children it also returns false.
        boolean isScrolled = !(listView.getFirstVisiblePosition() <= 0 && (listView.getChildAt(0) == null || listView.getChildAt(0).getTop() >= listView.getPaddingTop()));
        return listView.getChildCount() > 0 && isScrolled;
    }

    /**
     * Returns 0 when the inner list is null.
     */
    public int getHeaderViewsCount() {
        if(listView == null) {
            return 0;
        }
        return listView.getHeaderViewsCount();
    }
}
