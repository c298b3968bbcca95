/*
 * Builds a RecyclerView adapter around a list of data items, adding an optional header row first,
 * an optional footer row last and one placeholder row when the list is empty. getItemViewType
 * gives those rows negative fixed types from ViewType and asks the subclass for the types of data
 * rows. onCreateViewHolder and onBindViewHolder dispatch on those types to abstract create methods
 * and bind hooks, subtracting the header count to turn adapter positions into data positions.
 * State shared across calls is the item list, an expected total, a loaded flag and a load-more
 * builder. None of these methods call the notify methods, so callers must notify the RecyclerView
 * themselves.
 */
package com.nhn.android.music.view.component.recyclerview;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.binder.UnknownItemListener;
import com.nhn.android.music.view.component.binder.UnknownItemViewHolder;
import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.list.ReorderableAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * header / footer 기능이 있는 RecyclerView.Adapter
 */
public abstract class HeaderFooterAdapter<V extends RecyclerView.ViewHolder, DATA> extends RecyclerView.Adapter<V>
        implements ReorderableAdapter {
    /**
     * The list passed to the constructor is stored as is, so addItems and the remove methods
     * change that same list.
     */
    private List<DATA> items;

    /**
     * Set through setLayoutInfo and never below 1.
     */
    private int spanCount = 1;

    /**
     * Expected total number of items, which may exceed the loaded count. Removals decrement it,
     * and getMaxCount takes the larger of it and the loaded size.
     */
    private int itemTotalCount = 0;

    private LinearLayout headerView;

    private LinearLayout footerView;

    private Context context;

    /**
     * Set by onDataChanged and cleared by clearItems; while it is false, an empty list shows the
     * TYPE_EMPTY row.
     */
    private boolean dataLoaded;

    private EmptyViewBuilder loadMoreInfo;

    private boolean hasHeader;

    private boolean hasFooter;

    public HeaderFooterAdapter(Context context) {
        this(context, null);
    }

    public HeaderFooterAdapter(Context context, List<DATA> items) {
        this.context = context;

        // this.items is still null here, so prevSize is always 0 and onDataChanged runs only for a
        // non-empty initial list. It runs before any subclass field initializers.
        int prevSize = this.items != null ? this.items.size() : 0;
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<DATA>();
        }

        if (prevSize != this.items.size()) {
            onDataChanged();
        }

        initHeaderView();
        initFooterView();
    }

    public void setItemTotalCount(int itemTotalCount) {
        this.itemTotalCount = itemTotalCount;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }


    @SuppressWarnings("unchecked")
    public V createEmptyViewHolder(ViewGroup parent, int viewType) {
        final UnknownItemViewHolder view = UnknownItemListener.create(parent);
        return (V) view;
    }

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        V vh = null;
        switch (viewType) {
            case ViewType.TYPE_HEADER:
                vh = createHeaderViewHolder(parent, viewType);
                break;
            case ViewType.TYPE_FOOTER:
                vh = createFooterViewHolder(parent, viewType);
                break;
            // When a subclass returns null for a load-more row, it gets an ordinary item holder
            // instead, created with the load-more view type.
            case ViewType.TYPE_LOAD_MORE:
                vh = createLoadMoreViewHolder(parent, viewType);
                if (vh == null) {
                    vh = createItemViewHolder(parent, viewType);
                }
                break;
            case ViewType.TYPE_EMPTY:
                vh = createEmptyViewHolder(parent, viewType);
                break;
            default:
                vh = createItemViewHolder(parent, viewType);
                break;
        }

        return vh;
    }

    public abstract V createFooterViewHolder(final ViewGroup parent, final int viewType);

    public abstract V createItemViewHolder(final ViewGroup parent, final int viewType);

    public abstract V createHeaderViewHolder(final ViewGroup parent, final int viewType);

    public abstract V createLoadMoreViewHolder(final ViewGroup parent, final int viewType);

    @Override
    public void onBindViewHolder(V holder, int position) {
        int viewType = holder.getItemViewType();
        // Header and footer hooks fire only at the first and last positions. Other rows are bound
        // with the header count subtracted: with a header, adapter position 3 binds data item 2.
        if (position == 0 && viewType == ViewType.TYPE_HEADER) {
            onBindHeader(holder);
        } else if (viewType == ViewType.TYPE_FOOTER && position == getItemCount() - 1) {
            onBindFooter(holder);
        } else if (viewType == ViewType.TYPE_LOAD_MORE) {
            onBindLoadMore(holder, loadMoreInfo, position - getHeaderCount());
        } else if (viewType == ViewType.TYPE_EMPTY) {
            onEmptyBound();
        } else {
            bindItem(holder, position - getHeaderCount());
        }
    }

    public abstract void bindItem(V holder, int position);

    @CallSuper
    public void onDataChanged() {
        dataLoaded = true;
    }


    public void onBindHeader(V holder) {
    }

    public void onEmptyBound() {
    }

    public void onBindLoadMore(V holder, EmptyViewBuilder emptyViewBuilder, int actualPosition) {
    }

    public void onBindFooter(V holder) {
    }


    /**
     * Values below 1 are clamped, so 0 or a negative input stores 1.
     */
    public void setLayoutInfo(int spanCount) {
        this.spanCount = Math.max(spanCount, 1);
    }

    @Override
    public int getItemCount() {
        // Example: with a header, a footer and no data this gives 3 rows (header, placeholder,
        // footer); with 5 items and only a header it gives 6.
        int count = getDataCount();
        if (hasHeader) {
            count++;
        }
        if (hasFooter) {
            count++;
        }
        if (getDataCount() == 0) {
            count++;
        }
        return count;
    }

    public void addItems(List<DATA> items) {
        addItems(items, false);
    }

    /**
     * With replace, the list, total count, loaded flag and load-more builder are cleared first.
     * Null or empty input adds nothing, but onDataChanged still marks the data as loaded.
     */
    public void addItems(List<DATA> items, boolean replace) {
        if (replace) {
            clearItems();
        }

        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }

        onDataChanged();
    }

    /**
     * itemTotalCount drops only when the item was found; onDataChanged runs either way.
     */
    public boolean removeItem(DATA item) {
        boolean result = items.remove(item);
        if (result) {
            --itemTotalCount;
        }
        onDataChanged();
        return result;
    }

    /**
     * A position at or past the end returns null without touching the list; the total count drops
     * only when the removed element is non-null.
     */
    public DATA removeItemAt(int position) {
        if (position < items.size()) {
            final DATA data = items.remove(position);
            if (data != null) {
                --itemTotalCount;
            }
            onDataChanged();
            return data;
        }

        return null;
    }

    /**
     * Both arguments are adapter positions converted through toDataPosition; an out-of-range index
     * makes the swap return false instead of throwing.
     */
    protected boolean swapItems(int sourcePosition, int targetPosition) {
        try {
            Collections.swap(items, toDataPosition(sourcePosition), toDataPosition(targetPosition));
            return true;
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
    }

    /**
     * Leaves the header and footer views in place and sends no change notification.
     */
    @CallSuper
    public void clearItems() {
        items.clear();
        itemTotalCount = 0;
        dataLoaded = false;
        loadMoreInfo = null;
    }

    public DATA getItem(int position) {
        // Takes a data position; any position outside the list, negative ones included, yields
        // null.
        if (position < 0 || items.size() <= position) {
            return null;
        }

        return items.get(position);
    }

    public List<DATA> getItems() {
        return items;
    }

    public void setLoadMoreInfo(EmptyViewBuilder loadMoreInfo) {
        this.loadMoreInfo = loadMoreInfo;
    }

    @Override
    public int getItemViewType(int position) {

        int viewType;
        if (position == 0 && hasHeader) {
            viewType = ViewType.TYPE_HEADER;
        } else if (hasFooter && position == getItemCount() - 1) {
            viewType = ViewType.TYPE_FOOTER;
        } else if (loadMoreInfo != null) {
            viewType = ViewType.TYPE_LOAD_MORE;
        } else if (getDataCount() == 0) {
            // With no data, getMaxCount equals itemTotalCount when that is positive, and 0
            // otherwise. So the row is TYPE_EMPTY before any load or while a positive total is
            // expected, and TYPE_LOAD_MORE once data has loaded with a total of 0 or less.
            if (!dataLoaded || getMaxCount() != 0) {
                viewType = ViewType.TYPE_EMPTY;
            } else {
                viewType = ViewType.TYPE_LOAD_MORE;
            }
        } else {
            viewType = getDataItemViewType(position - getHeaderCount());
        }
        return viewType;
    }

    public int getHeaderCount() {
        int headerCount = 0;
        if (hasHeader) {
            headerCount = 1;
        }

        return headerCount;
    }

    public boolean isLoadingMore() {
        // Inspects the first row after the header, which is a load-more row when a builder is set
        // or when a loaded list is empty with no expected total.
        return getItemViewType(getHeaderCount()) == ViewType.TYPE_LOAD_MORE;
    }


    public abstract int getDataItemViewType(int position);

    public int getDataCount() {
        return items.size();
    }

    public int getDataSize() {
        return getDataCount();
    }

    public boolean isEmptyState() {
        return getDataCount() == 0 || isLoadingMore();
    }

    public LinearLayout getFooterView() {
        // Recreated lazily after resetHeaderFooter, and still null when the adapter has no
        // context.
        if (footerView == null) {
            initFooterView();
        }

        return footerView;
    }

    public LinearLayout getHeaderView() {
        if (headerView == null) {
            initHeaderView();
        }

        return headerView;
    }

    private void initHeaderView() {
        if (context == null) {
            return;
        }

        if (headerView == null) {
            headerView = new LinearLayout(context);
            headerView.setId(R.id.recyclerview_header_id);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            headerView.setLayoutParams(layoutParams);
            headerView.setOrientation(LinearLayout.VERTICAL);
        }
    }

    private void initFooterView() {
        if (context == null) {
            return;
        }

        if (footerView == null) {
            footerView = new LinearLayout(context);
            footerView.setId(R.id.recyclerview_footer_id);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            footerView.setLayoutParams(layoutParams);
            footerView.setOrientation(LinearLayout.VERTICAL);
        }
    }

    public Context getContext() {
        return context;
    }

    public void resetHeaderFooter() {
        headerView = null;
        footerView = null;
    }

    public int getMaxCount() {
        // Example: 20 loaded with a total of 50 gives 50; 20 loaded with a total of 0 gives 20.
        return getDataCount() > itemTotalCount ? getDataCount() : itemTotalCount;
    }

    public List<DATA> collectDataItems() {
        List<DATA> collectedItems = new ArrayList<DATA>();
        int itemCount = getItemCount();
        // index into items; custom rows also consume one data slot
        int itemPos = 0;
        for (int pos = 0; pos < itemCount; pos++) {
            int viewType = getItemViewType(pos);
            // Header, footer, load-more and empty rows take no data slot.
            if (ViewType.isFixedType(viewType)) {
                continue;
            }

            if (ViewType.isCustomType(viewType)) {
                itemPos++;
                continue;
            }

            // Null entries are skipped but still advance the index.
            if (ViewType.isDataType(viewType)) {
                DATA item = null;
                if (itemPos >= 0 && items.size() > itemPos) {
                    item = items.get(itemPos);
                }

                if (item != null) {
                    collectedItems.add(item);
                }
                itemPos++;
            }
        }
        return collectedItems;
    }

    public int toAdapterPosition(int dataPosition) {
        return dataPosition;
    }

    @Override
    public int toDataPosition(int adapterPosition) {
        // toAdapterPosition returns its argument unchanged here, so the result is the position
        // minus the header count: with a header, adapter position 1 maps to data position 0.
        return toAdapterPosition(adapterPosition) - getHeaderCount();
    }

    /**
     * The ReorderableAdapter hooks default to no swiping, no long-press dragging, refused moves
     * and removals that do nothing.
     */
    @Override
    public boolean isSwipeable() {
        return false;
    }

    @Override
    public boolean isLongPressDraggable() {
        return false;
    }

    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        return false;
    }

    @Override
    public void removeItem(int position) {

    }

    @Override
    public void onDragFinished() {

    }
}
