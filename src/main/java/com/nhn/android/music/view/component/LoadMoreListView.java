/*
 * A ListView with a loading footer that asks an OnLoadMoreListener for more rows once the last row
 * scrolls into view. It installs its own scroll listener on the superclass and forwards events to
 * any listener the caller sets. The isLoading flag blocks repeat requests: it becomes true just
 * before onLoadMoreItems and is cleared by setIsLoading or onItemsLoaded, which also updates
 * hasMoreItems and the adapter rows.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nhn.android.music.R;

import java.util.List;

public class LoadMoreListView extends ListView {

    boolean isLoading;

    boolean hasMoreItems;

    private View footerView;

    OnLoadMoreListener loadMoreListener;

    OnScrollListener scrollListener;

    public LoadMoreListView(Context context) {
        super(context);
        init(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setLoadingStateListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * False removes the footer. True adds it back only if no view with the loading_view id is
     * found, then sets the wrapped adapter again so the list wraps it with the footer once more.
     * The cast requires the current adapter to be a HeaderViewListAdapter.
     */
    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;

        if (!this.hasMoreItems) {
            removeFooterView(footerView);
        } else {
            View loadingView = this.findViewById(R.id.loading_view);
            if (loadingView == null) {
                addFooterView(footerView);
                setAdapter(((HeaderViewListAdapter) getAdapter()).getWrappedAdapter());
            }
        }
    }
    
    /**
     * hasMoreItems is applied before the rows, and a null or empty list leaves the current rows in
     * place; rows are replaced only when the wrapped adapter is a ListDataAdapter.
     */
    public void onItemsLoaded(boolean hasMoreItems, List<? extends Object> dataList) {
        setHasMoreItems(hasMoreItems);
        setIsLoading(false);
        if (dataList != null && dataList.size() > 0) {
            ListAdapter adapter = ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
            if (adapter instanceof ListDataAdapter) {
                ((ListDataAdapter) adapter).setItems(dataList);
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // The footer layout comes from index 0 of the LoadMoreView styleable, with
        // default_load_more_view as the fallback.
        int loadMoreViewResId = R.layout.default_load_more_view;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreView);
            loadMoreViewResId = typedArray.getResourceId(0, R.layout.default_load_more_view);

            typedArray.recycle();
        }

        footerView = inflate(context, loadMoreViewResId, null);
        // The footer is added before any adapter is set, so a later setAdapter wraps the adapter
        // in a HeaderViewListAdapter.
        addFooterView(footerView);

        // super is used because this class's own setOnScrollListener only stores the caller's
        // listener.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollListener!=null){
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ListAdapter adapter = getAdapter();
                if (adapter == null) {
                    return;
                }
                // Rows exclude headers and footers: an adapter count of 21 with 0 headers and 1
                // footer gives 20. A list holding only the footer stops here, so the caller's
                // onScroll is skipped as well.
                int actualItemCount = adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
                if (actualItemCount <= 0) {
                    return;
                }
                
                if(scrollListener!=null){
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                // totalItemCount includes the footer, so the request fires once the footer is in
                // view: 15 first visible plus 6 visible equals 21 total. isLoading is set only
                // when a listener exists.
                if (!isLoading && hasMoreItems && firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (loadMoreListener != null) {
                        isLoading = true;
                        loadMoreListener.onLoadMoreItems();
                    }
                }
            }
        });
        isLoading = false;
    }

    /**
     * Replaces the caller's listener only; the internal loading listener stays in place.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }
    
    
}
