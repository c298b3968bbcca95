/*
 * Adapts a sparse set of MyTabItemList entries, keyed by their order, into ListView rows, one card
 * per entry. setItems filters entries through resolveViewType, getItemViewType turns each row into
 * a MyTabCardViewType id, and the inherited getView asks createCard for the pooled card of that
 * type, with the click handler registered through putCardStyle attached. Rows whose type cannot be
 * resolved report ITEM_VIEW_TYPE_IGNORE and are drawn by the base class as a zero-sized, gone
 * view.
 */
package com.nhn.android.music.home.my.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nhn.android.music.home.my.MyTabItemList;
import com.nhn.android.music.home.my.MyTabItemType;
import com.nhn.android.music.home.my.adapter.card.base.CardProvider;

public class MyTabAdapter extends BaseCardAdapter {

    private MyTabCardPool cardPool = new MyTabCardPool();

    /**
     * Overrides the raw base signature; the cast sends every Object insertion to the MyTabItemList
     * overload below, so each stored item gets a create date.
     */
    @Override
    public void putItem(int position, Object object, boolean notifyDataSetChanged) {
        putItem(position, (MyTabItemList)object, notifyDataSetChanged);
    }

    @Override
    public Object getItem(int position) {
        return getListItem(position);
    }

    public MyTabAdapter(Context context) {
        super(context);
    }

    /**
     * position is an index into the sorted keys, not a key: with orders 3 and 7 stored, position 1
     * returns the entry put at order 7.
     */
    public MyTabItemList getListItem(int position) {
        return (MyTabItemList)items.valueAt(position);
    }

    /**
     * 뷰타입을 Integer로 정의하여 텝을 구분합니다.
     */
    @Override
    public int getItemViewType(int position) {

        MyTabItemList listItem = getListItem(position);

        if (listItem == null) {
            return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        MyTabCardViewType viewType = resolveViewType(getListItem(position));

        return viewType != null ? viewType.getId() : AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    /**
     * 데이터 아이템: {@link MyTabItemList} 의 속성으로 뷰타입을 결정합니다.
     *
     * @param item 데이터아이템 {@link MyTabItemList}
     * @return {@link MyTabCardViewType}
     */
    public MyTabCardViewType resolveViewType(MyTabItemList item) {

        if (item == null) {
            return null;
        }

        // An empty list keeps a card only for these five item types, taking the view type from the
        // item itself; any other empty type returns null and is dropped by setItems.
        if (item.getTotalCount() == 0 && item.getItemType() != null) {
            switch (item.getItemType()) {
                case SAVED_MUSIC:
                case MY_ALBUM:
                case LIKE_MUSIC:
                case RECENTLY_PLAYED_MUSIC:
                case MY_TAG:
                    return item.getViewType();
                default:
                    return null;
            }
        }

        MyTabItemType itemType = item.getItemType();
        if (itemType == null) {
            return null;
        }

        return itemType.getCardViewType();
    }

    public void setItems(SparseArrayCompat<MyTabItemList> results) {

        if (results == null || results.size() == 0) {
            return;
        }

        MyTabItemList listItem;

        final int size = results.size();

        for (int i = 0; i < size; i++) {

            listItem = results.get(results.keyAt(i));

            // 조건: 아직 인식 할 수 없는 타입도 있을 수 있으므로 사전 필터링을 해야 함
            if (resolveViewType(listItem) == null) {
                // Removing by order clears an entry shown earlier whose new data no longer
                // resolves; removeItem notifies the list on each call.
                removeItem(listItem.getOrder());
                continue;
            }

            putItem(listItem.getOrder(), listItem, false);
        }

        // Additions above pass notifyDataSetChanged=false, so this single notification refreshes
        // the list after the whole batch.
        notifyDataSetChanged();
    }

    public void putItem(int position, MyTabItemList item, boolean notifyDataSetChanged) {

        if (item != null) {
            item.setCreateDate(System.currentTimeMillis());
        }

        super.putItem(position, item, notifyDataSetChanged);
    }

    @Override
    public CardProvider<MyTabItemList> createCard(Context context, MyTabCardViewType viewType) {

        if (viewType == null) {
            return null;
        }

        // The pool caches one card per view type id, so every row of the same type is rendered by
        // the same card instance.
        CardProvider<MyTabItemList> card = cardPool.get(context, viewType);

        if (card != null) {
            applyStyle(card, viewType);
        }

        return card;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    public void clear() {

        super.clear();

        if (cardPool != null) {
            cardPool.release();
        }
    }

    public void recycleCards() {

        if (cardPool != null) {
            cardPool.recycleAll();
        }
    }
}
