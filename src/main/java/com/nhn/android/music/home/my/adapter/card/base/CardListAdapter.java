/*
 * Backs a list of T values inside a card with a BaseAdapter and records which card it sits in
 * through parentPosition. getView reuses or inflates the layout from getLayoutId, creates a holder
 * once per view as its tag, then passes the card position, row position, holder and item to
 * bindViewHolder. Rows whose view type is above zero go to prepareNestedView instead.
 */
package com.nhn.android.music.home.my.adapter.card.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 카드 뷰 중에서 BaseAdapter로 관리하는 카드를 위한 adapter
 *
 * @see CardProvider
 * @see OnCardClickListener
 */
public abstract class CardListAdapter<T> extends BaseAdapter {
	private List<T> items;
	private Context context;
	/**
	 * Card index passed to every bind call; it stays 0 until setParentPosition is called.
	 */
	protected int parentPosition;
	public OnCardClickListener<T> itemClickListener;
	private LayoutInflater inflater;

    public CardListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList<T>();
	}

	protected LayoutInflater getInflater() {
		return inflater;
	}

	/**
	 * Copies the given elements into the held list, so later changes to the caller's list don't
	 * show until setItems is called again; attached views are then refreshed.
	 */
	public void setItems(List<T> items) {
		if (!this.items.isEmpty()) {
            this.items.clear();
        }

        this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void setParentPosition(int position) {
		parentPosition = position;
	}

    public void setOnItemClickListener(OnCardClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so an item's id changes when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		int viewType = getItemViewType(position);

		// Nested rows skip holder creation and binding entirely, and the subclass handles the
		// given view.
		if (viewType > 0) {
			prepareNestedView(parentPosition, position, convertView);
			return convertView;
		}

		// A recycled view that has no holder tag is replaced by a fresh inflation rather than
		// reused.
		if (convertView == null || convertView.getTag() == null) {
			// Inflated with no parent, so the layout root's layout parameters are not resolved
			// against a container here.
			convertView = getInflater().inflate(getLayoutId(), null);
		}

		if (convertView.getTag() == null) {
			CardViewHolder tag = createViewHolder(convertView);
			convertView.setTag(tag);
		}

		CardViewHolder viewHolder = (CardViewHolder)convertView.getTag();
		T viewItem = getItem(position);
        bindViewHolder(parentPosition, position, viewHolder, convertView, viewItem);
		return convertView;
	}

	protected abstract int getLayoutId();

    protected abstract CardViewHolder createViewHolder(View rootView);

    protected abstract void prepareNestedView(int parentPosition, int position, View convertView);

    protected abstract void bindViewHolder(int parentPosition, int position, CardViewHolder holder, View rootView, T item);
}
