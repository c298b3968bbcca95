/*
 * A holder that is not tied to RecyclerView. It keeps a view, creates its listener through the
 * subclass's createListener during construction, and starts that listener only on the first
 * initListener call.
 */
package com.nhn.android.music.view.component.binder;

import android.view.View;

public abstract class SimpleComponentHolder<E, T> implements ListHolder<E, T> {

    private String name;

    private boolean started;

    private ItemListener<E, T> listener;

    private View view;

    public SimpleComponentHolder(View view) {
        this(null, view);
    }

    public SimpleComponentHolder(String name, View view) {
        this(name, view, null);
    }

    public SimpleComponentHolder(String name, View view, ItemListener listener) {
        this.name = name;
        // onBindView runs before this.view is assigned, so getView returns null inside it.
        onBindView(view);
        this.view = view;
        this.listener = createListener(listener);
    }

    @Override
    public View getView() {
        return view;
    }

    protected void onBindView(View view) {
    }

    @Override
    public ItemListener<E, T> initListener() {
        if (!started) {
            started = true;
            listener.onStart();
        }
        return listener;
    }

}
