/*
 * Generic list adapter that keeps a ListHolder in each row view's tag. getView creates one through
 * createComponent for a new view, reads it back from the tag on reuse, and passes it with the item
 * to bindComponent. Items come from the caller's list, which is used directly.
 */
package com.nhn.android.music.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhn.android.music.view.component.binder.ListHolder;

import java.util.List;

public abstract class ComponentListAdapter<E, T> extends BaseAdapter {

    private List<T> items;

    public ComponentListAdapter(List<T> items) {
        this.items = items;
    }

    public abstract ListHolder<E, T> createComponent(ViewGroup viewGroup, final int position);

    public abstract void bindComponent(ListHolder<E, T> holder, T item, final int position);

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ListHolder<E, T> holder;

        if (convertView == null) {
            holder = createComponent(viewGroup, position);
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            // Reuse assumes every row view came from createComponent, so its tag is a ListHolder.
            holder = (ListHolder<E, T>)convertView.getTag();
        }

        T item = getItem(position);
        bindComponent(holder, item, position);

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        if(items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Clears and refills the list given to the constructor in place; null is ignored, and no
     * redraw is requested here.
     */
    public void replaceItems(List<T> newItems) {
        if(newItems != null) {
            items.clear();
            items.addAll(newItems);
        }
    }
}
