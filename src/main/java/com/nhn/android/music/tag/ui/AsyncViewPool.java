/*
 * Pools view holders whose layouts are inflated asynchronously and hands them out in the order
 * they arrived. preloadView marks the pool ready and requests an inflation. Its callback wraps the
 * view with createItem and stores it under the shared lock. obtainView takes a pooled holder
 * through pollView, or inflates synchronously into the given parent when the pool is empty. reset
 * clears the ready flag before emptying the pool, so inflations still in flight are dropped when
 * they arrive.
 */
package com.nhn.android.music.tag.ui;

import android.content.Context;
import android.support.v4.view.AsyncLayoutInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Inflate 지연로딩을 위한 ViewPool이다.
 *
 */
public abstract class AsyncViewPool<T extends BaseComponentViewHolder> {

    /**
     * Guards pooledViews, which the inflation callback, pollView and reset all read or change.
     */
    private final Object lock = new Object();

    private AtomicBoolean ready = new AtomicBoolean(false);

    private LayoutInflater inflater;

    private AsyncLayoutInflater asyncInflater;

    private List<T> pooledViews = new ArrayList<>();

    public AsyncViewPool(Context context) {
        // Both inflaters use the application context, so the pool keeps no reference to the
        // context passed in.
        asyncInflater = new AsyncLayoutInflater(context.getApplicationContext());
        inflater = LayoutInflater.from(context.getApplicationContext());
    }

    /**
     * Each call requests one inflation; poolSize only bounds how many views the pool keeps.
     */
    public void preloadView(final int poolSize) {
        ready.compareAndSet(false, true);
        asyncInflater.inflate(getLayoutResId(), null, (view, i, viewGroup) -> {
            synchronized (lock) {
                // views that arrive after reset() are discarded
                if(!isReady()) {
                    return;
                }

                // A null view is skipped, and a view is added only while the pool holds poolSize
                // or fewer.
                if (view != null && pooledViews.size() <= poolSize) {
                    // Inflated with no parent, the view has no layout params; as a list row it
                    // takes the list's width, as the rows obtainView inflates into the list do.
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    pooledViews.add(createItem(view));
                }
            }
        });
    }

    public boolean isReady() {
        return ready.get();
    }

    public T pollView() {
        synchronized (lock) {
            if (pooledViews.size() > 0) {
                // Removing index 0 hands out the earliest-added holder first.
                return pooledViews.remove(0);
            }
        }

        return null;
    }

    public void reset() {
        ready.compareAndSet(true, false);
        synchronized (lock) {
            pooledViews.clear();
        }
    }

    public T obtainView(ViewGroup parent) {
        T viewHolder = pollView();
        if (viewHolder == null) {
            return createItem(inflater.inflate(getLayoutResId(), parent, false));
        }

        return viewHolder;
    }

    public abstract int getLayoutResId();

    public abstract T createItem(View view);
}
