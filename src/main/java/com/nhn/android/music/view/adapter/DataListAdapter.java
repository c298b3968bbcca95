/*
 * Paging list adapter that keeps its own list of items and a separately set total count, for
 * subclasses that turn responses into items. Subclasses add data through addItem, appendItems or
 * addItems, and getView creates or reuses a ListHolder stored in the view's tag and fills it
 * through bindComponent. hasMore compares the total with the loaded size.
 */
package com.nhn.android.music.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.view.component.binder.ListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 비지니스 레이어의 데이터를 리스트형태로 표현해주기 위한 어댑터
 */
public abstract class DataListAdapter<DATA, RESPONSE> extends PagingAdapter<RESPONSE> {
    private List<DATA> data = new ArrayList<DATA>();
    /**
     * 0 means no total was set; getTotalCount then falls back to the loaded size.
     */
    private int itemTotalCount;

    public void setItemTotalCount(int itemTotalCount) {
        this.itemTotalCount = itemTotalCount;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    @Override
    public int getTotalCount() {
        // With a total of 50 and 20 loaded, hasMore is true; with no total set it compares 20 with
        // 20 and is false.
        return itemTotalCount == 0 ? getDataCount() : itemTotalCount;
    }

    @Override
    public boolean hasMore() {
        return getTotalCount() > getDataCount();
    }

    @Override
    public void clear() {
        data.clear();
        itemTotalCount = 0;
    }

    @Override
    public int getCount() {
        return getDataCount();
    }

    /**
     * @return null 발생할 수 있으므로 널처리 필수
     */
    @Override
    public DATA getItem(int position) {
        if (data.size() > position) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ListHolder holder;

        if (convertView == null) {
            holder = createComponent(viewGroup, position);
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (ListHolder)convertView.getTag();
        }

        DATA item = getItem(position);
        bindComponent(holder, item, position);

        return convertView;
    }

    public abstract ListHolder createComponent(ViewGroup parent, final int position);

    public abstract void bindComponent(ListHolder holder, DATA item, final int position);

    /**
     * 아이템 추가시
     */
    protected void addItem(DATA item) {
        if (item != null) {
            data.add(item);
        }
    }

    /**
     * 아이템 append 시
     */
    protected void appendItems(List<DATA> items) {
        addItems(items, false);
    }

    protected void addItems(List<DATA> items, boolean clearBefore) {
        if (clearBefore) {
            // clear() also resets itemTotalCount, so with clearBefore the total must be set again
            // after this call.
            clear();
        }

        // A null list adds nothing; unlike addItem, null elements inside the list are kept.
        if (items != null) {
            this.data.addAll(items);
        }
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
