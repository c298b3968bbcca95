/*
 * RecyclerView adapter for the genre list that mixes label rows with item rows.
 * getDataItemViewType marks a position as LABEL when it starts a new domain, and
 * createItemViewHolder uses that type to pick the label holder or the item holder. bindItem gives
 * each holder the GenreInfo at its position together with the fragment's ItemListener. Attach and
 * detach forward to the holder's onAppear and onDisappear, while headers, footers, moves and
 * removals do nothing.
 */
package com.nhn.android.music.genre;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;

import com.nhn.android.music.view.component.binder.NoOpListener;
import com.nhn.android.music.view.component.list.ItemListener;
import com.nhn.android.music.view.component.recyclerview.AdapterMarker;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

public class GenreListAdapter extends HeaderFooterAdapter<BaseComponentViewHolder, GenreInfo> {

    private static final String TAG = GenreListAdapter.class.getSimpleName();

    private final ItemListener listener;

    /**
     * Row types; the int codes are what getDataItemViewType returns and what createItemViewHolder
     * compares against.
     */
    enum ViewType implements AdapterMarker {
        LABEL(1),
        TRACK(2);

        public int viewType;

        ViewType(int viewType) {
            this.viewType = viewType;
        }

        /**
         * Scans the constants linearly and returns null for any code other than 1 or 2.
         */
        public static ViewType find(int viewType) {
            for (ViewType value : values()) {
                if (value.viewType == viewType) {
                    return value;
                }
            }
            return null;
        }

    }

    public GenreListAdapter(Context context, ItemListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseComponentViewHolder createHeaderViewHolder(
            ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseComponentViewHolder createEmptyViewHolder(
            ViewGroup parent, int viewType) {
        // The empty state is a blank View wrapped as a holder, so nothing visible is drawn for it.
        return NoOpListener.create(new View(parent.getContext()));
    }

    @Override
    public BaseComponentViewHolder createItemViewHolder(
            ViewGroup parent, int viewType) {
        // Only the LABEL code gets the label holder; TRACK and any unknown code get the genre item
        // holder.
        if (ViewType.LABEL.viewType == viewType) {
            return GenreLabelAdapter.createLabelViewHolder(parent);
        } else {
            return GenreItemAdapter.createViewHolder(parent);
        }
    }

    @Override
    public BaseComponentViewHolder createFooterViewHolder(
            ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseComponentViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {
        // null makes the base fall back to createItemViewHolder.
        return null;
    }

    @Override
    public void bindItem(BaseComponentViewHolder holder, final int position) {

        // Every holder binds the full GenreInfo, including label rows, which show the same item.
        com.nhn.android.music.view.component.binder.ItemListener binder = holder.initListener();

        GenreInfo item = getItem(position);
        binder.onBindAt(listener, item, position);
    }

    @Override
    public void onViewAttachedToWindow(BaseComponentViewHolder holder) {
        onItemAttached(holder);
    }

    @Override
    public void onViewDetachedFromWindow(BaseComponentViewHolder holder) {
        onItemDetached(holder);
    }


    /**
     * The base attach handling runs before the holder's onAppear, and onItemDetached keeps the
     * same order with onDisappear.
     */
    public void onItemAttached(BaseComponentViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAppear();
    }

    public void onItemDetached(BaseComponentViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDisappear();
    }

    @Override
    public int getDataItemViewType(int position) {
        if (isLabelPosition(position)) {
            return ViewType.LABEL.viewType;
        } else {
            return ViewType.TRACK.viewType;
        }
    }

    /**
     * A row is a label when it is the first row, when its domain is empty or null, or when its
     * domain differs from the row before it. For example, domains A, A, B give LABEL, TRACK,
     * LABEL. Position 0 returns early, so reading position - 1 is reached only when a previous
     * item exists.
     */
    private boolean isLabelPosition(int position) {
        if (position == 0) {
            return true;
        }

        GenreInfo current = getItem(position);
        GenreInfo before = getItem(position - 1);

        String curDomain = current.getDomain();
        String preDomain = before.getDomain();

        if (TextUtils.isEmpty(curDomain)) {
            return true;
        } else if (!curDomain.equals(preDomain)) {
            return true;
        }

        return false;
    }

    /**
     * Reports success without reordering anything, so the items stay where they are.
     */
    @Override
    public boolean moveItem(int startIndex, int targetIndex) {
        // nop
        return true;
    }

    /**
     * Ignores the request and leaves the item in the adapter.
     */
    @Override
    public void removeItem(int pos) {
        // nop
    }
}
