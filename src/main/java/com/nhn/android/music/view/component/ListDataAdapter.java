/*
 * Base list adapter whose subclasses must accept a replacement list of typed items.
 */
package com.nhn.android.music.view.component;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * list adapter의 기본 adapter.
 */
public abstract class ListDataAdapter<T> extends BaseAdapter {
    public abstract void setItems(List<T> items);
}
