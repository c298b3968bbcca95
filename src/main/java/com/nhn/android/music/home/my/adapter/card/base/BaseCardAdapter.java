/*
 * Skeleton of a CardProvider that renders one card row. getView inflates and prepares a view only
 * when none is recycled, attaches a view holder as the view's tag once, then hands that holder to
 * the subclass's bindView. Subclasses supply the four hooks and read the click listener set here
 * when they wire clicks.
 */
package com.nhn.android.music.home.my.adapter.card.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseCardAdapter<T> implements CardProvider<T> {
    /**
     * Public so that subclasses' anonymous click handlers can read it; it is null until
     * setOnItemClickListener is called, so those handlers check it before use.
     */
    public OnCardClickListener clickListener;
    private Context context;

    public BaseCardAdapter(Context context) {
		this.context = context;
    }

    protected abstract View inflateView(Context context, ViewGroup parent);
	protected abstract void prepareView(View rootView);
    protected abstract CardViewHolder createViewHolder(View convertView);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, final T item) {
        if (convertView == null) {
			// prepareView runs only for freshly inflated views and before the holder is created,
			// so a holder can rely on state that prepareView set up.
			convertView = inflateView(parent.getContext(), parent);
			prepareView(convertView);
		}

        Object holderObject = convertView.getTag();
        if (holderObject == null) {
            holderObject = createViewHolder(convertView);
            convertView.setTag(holderObject);
        }

        CardViewHolder cardViewHolder = (CardViewHolder)convertView.getTag();
        bindView(position, convertView, parent, item, cardViewHolder);
        return convertView;
    }

    public abstract void bindView(int position, View rootView, ViewGroup parent, T item, CardViewHolder cardViewHolder);

    @Override
    public void setOnItemClickListener(OnCardClickListener cardClickListener) {
        this.clickListener = cardClickListener;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void release() {

    }
}
