/*
 * Abstract list adapter for paged data: loaded and total counts, whether more remains, clearing,
 * and response and load-complete callbacks.
 */
package com.nhn.android.music.view.adapter;

import android.widget.BaseAdapter;

public abstract class PagingAdapter<RESPONSE> extends BaseAdapter {

    public abstract int getDataCount();

    public abstract int getTotalCount();

    public abstract boolean hasMore();

    public abstract void clear();

    public abstract void onResponse(RESPONSE obj);

    public abstract void onLoadComplete();
}
