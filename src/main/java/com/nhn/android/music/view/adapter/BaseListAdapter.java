/*
 * Base list adapter that inflates, prepares and fills row views through three subclass hooks, and
 * reports more pages while the total count exceeds the loaded count. getView calls
 * getItemLayoutResId and initViewHolder only for a fresh view, then calls bindView on every call.
 */
package com.nhn.android.music.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

abstract public class BaseListAdapter<T> extends PagingAdapter<T> {

    public Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean hasMore() {
        return getTotalCount() > getDataCount();
    }

    @Override
    public int getCount() {
        return getDataCount();
    }

    public abstract void bindView(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view skips initViewHolder, so bindView must rely on what initViewHolder set up
        // earlier; a negative view type forces a fresh inflate.
        if (convertView == null || getItemViewType(position) < 0) {
            convertView = View.inflate(context, getItemLayoutResId(position), null);
            initViewHolder(position, convertView);
        }
        bindView(position, convertView);
        return convertView;
    }

    public abstract void initViewHolder(int position, View convertView);

    public abstract int getItemLayoutResId(int position);

    @Override
    public void onResponse(T response) {
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void clear() {
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
