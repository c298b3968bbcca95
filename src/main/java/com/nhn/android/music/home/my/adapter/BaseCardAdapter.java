package com.nhn.android.music.home.my.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.nhn.android.music.home.my.adapter.card.base.CardProvider;
import com.nhn.android.music.home.my.adapter.card.base.OnCardClickListener;

/**
 * 여러 View Type의 Adapter를 하나의 Adapter에 붙여 연속된 Item 모양처럼 처리할 수 있도록 한 기본 클래스입니다.<br> 이클래스는  단순한 리스트 Adapter가
 * 아니고 아답터 타입을 정의하고 그 타입을 구분자로 하여 복수의 UI를 포함 할 수 있는 형태가 고려된 추상 아답터입니다.<br> 상속을 통해서 각 뷰 타입별 카드 형태의 아답터를
 * 구현할 수 있게 해줍니다.
 *
 * @param <T> 각 아이템의 데이터 타입
 */
public abstract class BaseCardAdapter<T> extends BaseAdapter implements ListAdapter, CardFactory<T> {

    private final Object lock = new Object();

    /**
     * 리스트 아답터로 만드는 데이터들
     */
    protected SparseArrayCompat<T> items = new SparseArrayCompat<>();

    /**
     * 카드 스타일별 액션 핸들러
     */
    protected SparseArrayCompat<OnCardClickListener> cardStyles = new SparseArrayCompat<>();

    protected final Context context;

    public BaseCardAdapter(Context context) {
        this.context = context;
    }

    /**
     * 데이터를 아답터에 추가합니다.
     *
     * @param position 위치
     * @param item 추가할 아이템
     * @param notifyDataSetChanged {@link #notifyDataSetChanged()}
     */
    protected void putItem(int position, T item, boolean notifyDataSetChanged) {

        if (item == null) {
            return;
        }

        // Items and click handlers share one lock. notifyDataSetChanged runs while the lock is
        // held.
        synchronized (lock) {

            items.put(position, item);

            if (notifyDataSetChanged) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * UI 뷰 타입에 따라 클릭 핸들러를 정의할 수 있습니다.
     *
     * @param type {@link MyTabCardViewType} 타입에 따른 UI 정의
     * @param handler 핸들러
     * @see OnCardClickListener
     */
    public void putCardStyle(MyTabCardViewType type, OnCardClickListener handler) {

        synchronized (lock) {
            cardStyles.put(type.getId(), handler);
        }
    }

    /**
     * With no handler registered for the type, the card keeps whatever listener it already had. A
     * pooled card that once got a handler is never reset to none.
     */
    protected void applyStyle(CardProvider card, MyTabCardViewType viewType) {

        if (card == null || viewType == null) {
            return;
        }

        OnCardClickListener handler = cardStyles.get(viewType.getId());

        if (handler == null) {
            return;
        }

        card.setOnItemClickListener(handler);
    }

    public void removeItem(int index) {

        synchronized (lock) {
            // Removes by key, not by list position. setItems passes the item's order value here.
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {

        synchronized (lock) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public abstract int getItemViewType(int position);

    /**
     * View 타입은 정해진 갯수만큼만 생산한다.
     *
     * @see com.nhn.android.music.home.my.adapter.MyTabCardViewType
     */
    @Override
    public int getViewTypeCount() {
        // Six types give a count of 6. Android needs every id from getItemViewType below this
        // count, which holds only while ids run 0 to 5.
        return MyTabCardViewType.values().length;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract T getItem(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Created before the null check, but createCard returns null for a null type, so an
        // unknown type still falls through to the empty view.
        final MyTabCardViewType viewType = MyTabCardViewType.find(getItemViewType(position));
        CardProvider<T> unit = createCard(context, viewType);

        if (viewType == null || unit == null) {
            // A zero-sized, GONE view keeps the row count unchanged while showing nothing.
            return createEmptyView(parent.getContext());
        }

        return unit.getView(position, convertView, parent, getItem(position));
    }

    public void clear() {

        synchronized (lock) {
            items.clear();
            cardStyles.clear();
        }
    }

    /**
     * The layout params come from AbsListView, because this view becomes a child of a list.
     */
    protected View createEmptyView(Context context) {
        final View view = new View(context);
        view.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        view.setVisibility(View.GONE);
        return view;
    }
}
