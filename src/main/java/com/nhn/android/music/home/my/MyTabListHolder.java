/*
 * Wraps a list view and a LinearLayout container so callers can show, hide, add and inflate the
 * container's child views by id, and route clicks on inflated stub content to listeners registered
 * per id. The list view is held only weakly, so getView can return null once it has been
 * collected, while the container is held strongly. inflateStub finds a section of the container by
 * its content type id, inflates the stub inside that section, and sends clicks to whatever
 * listener is registered for that same id when the click happens.
 */
package com.nhn.android.music.home.my;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nhn.android.music.R;

import java.lang.ref.WeakReference;

public abstract class MyTabListHolder<T extends ListView, V extends LinearLayout> {

    /**
     * Weak reference, so callers of getView must be ready for null after the list view is garbage
     * collected.
     */
    private WeakReference<T> viewRef;

    private V container;

    /**
     * Keyed by content type id; calling setListener again with the same id replaces the earlier
     * listener.
     */
    private SparseArrayCompat<MyTabClickListener> listeners;

    public MyTabListHolder(T view, V container) {
        this.viewRef = new WeakReference<T>(view);
        this.container = container;
        this.listeners = new SparseArrayCompat<MyTabClickListener>();
    }

    public T getView() {
        return viewRef.get();
    }

    V getContainer() {
        return container;
    }

    public void showViews(final int... viewIds) {
        for (int viewId : viewIds) {
            setViewVisibility(viewId, View.VISIBLE);
        }
    }

    public void hideViews(final int... viewIds) {
        for (int viewId : viewIds) {
            setViewVisibility(viewId, View.GONE);
        }
    }

    protected View findView(int viewId) {
        return container.findViewById(viewId);
    }

    /**
     * Ids not present in the container are silently ignored, so showViews and hideViews accept ids
     * that may not exist.
     */
    private void setViewVisibility(int viewId, int visibility) {
        View view = container.findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected int getVisibility(int viewId) {
        View view = container.findViewById(viewId);
        if (view != null) {
            return view.getVisibility();
        }
        // A view that cannot be found reports GONE, the same as a hidden one.
        return View.GONE;
    }

    public void addView(int viewId, int layoutId, int viewIndex) {
        View view = View.inflate(container.getContext(), layoutId, null);
        view.setId(viewId);

        // A negative index appends the view at the end; zero or more inserts it at that position.
        if (viewIndex >= 0) {
            container.addView(view, viewIndex);
        } else {
            container.addView(view);
        }
    }

    View inflateStub(final MyTabContentType identity) {
        ViewGroup stubParent = (ViewGroup) getContainer().findViewById(identity.getId());
        if (stubParent == null) {
            return null;
        }

        // An inflated ViewStub removes itself from its parent, so a second call for the same
        // identity finds no stub and returns null.
        ViewStub stub = (ViewStub) stubParent.findViewById(R.id.list_view_stub);
        if (stub == null) {
            return null;
        }

        // The inflated layout takes this id, so later lookups must use the inflated id rather than
        // the stub's id.
        stub.setInflatedId(identity.getInflatedId());
        View view = stub.inflate();
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up at click time, so one registered after inflation
                    // still receives clicks.
                    if (getListener(identity.getId()) != null) {
                        getListener(identity.getId()).onItemClick(v, identity.getId(), null);
                    }
                }
            });
        }
        return view;
    }

    public void setListener(int id, @NonNull MyTabClickListener listener) {
        this.listeners.put(id, listener);
    }

    public @Nullable MyTabClickListener getListener(int id) {
        return this.listeners.get(id);
    }
}
