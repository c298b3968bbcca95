/*
 * A RecyclerView holder that pairs its item view with an ItemListener, which the subclass's
 * createListener builds during construction after onBindView has seen the view. Callers get the
 * listener through initListener. The first call fires onStart once, and later calls return the
 * same listener without restarting it. The class also offers access to the view's context and
 * resources, empty hooks for selection and appear or disappear events, and a helper that cancels
 * running property animations on any set of views.
 */
package com.nhn.android.music.view.component.binder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseComponentViewHolder<E, T> extends RecyclerView.ViewHolder implements ListHolder<E, T> {

    private String name;

    private ItemListener<E, T> listener;

    /**
     * Set on the first initListener call so that later calls skip onStart.
     */
    private boolean itemView_;

    public BaseComponentViewHolder(View itemView) {
        this(null, itemView, null);
    }

    public BaseComponentViewHolder(String name, View itemView, ItemListener listener) {
        super(itemView);
        this.name = name;
        onBindView(itemView);
        // The listener passed in goes only to createListener, and the subclass decides whether to
        // use it or replace it.
        this.listener = createListener(listener);
    }

    @Override
    public View getView() {
        return itemView;
    }

    protected void onBindView(View itemView) {
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Resources getResources() {
        return itemView.getResources();
    }

    public void onSelectedChanged(boolean selected) {
    }

    public void onAppear() {
    }

    public void onDisappear() {
    }

    @Override
    public ItemListener<E, T> initListener() {
        if (!itemView_) {
            itemView_ = true;
            listener.onStart();
        }
        return listener;
    }

    protected void cancelAnimations(final View... views) {
        for (ViewPropertyAnimatorCompat animatorCompat : getAnimators(views)) {
            if (animatorCompat != null) {
                animatorCompat.cancel();
            }
        }
    }

    private ViewPropertyAnimatorCompat[] getAnimators(final View... views) {
        // ViewCompat.animate gives the view's animator. A null view leaves a null slot, which
        // cancelAnimations skips.
        ViewPropertyAnimatorCompat[] animatorCompats = new ViewPropertyAnimatorCompat[views.length];
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            animatorCompats[i] = view != null ? ViewCompat.animate(view) : null;
        }

        return animatorCompats;
    }

}
