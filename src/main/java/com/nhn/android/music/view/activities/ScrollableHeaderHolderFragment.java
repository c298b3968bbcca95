/*
 * Base fragment that inflates the layout id its subclass supplies and exposes the header view of a
 * scroll host the subclass provides.
 */
package com.nhn.android.music.view.activities;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.CommonContentFragment;
import com.nhn.android.music.view.component.HeaderScrollHost;
import com.nhn.android.music.view.component.ScrollableHeaderView;
import com.nhn.android.music.view.listener.BackKeyHandler;

public abstract class ScrollableHeaderHolderFragment
        extends CommonContentFragment
        implements BackKeyHandler {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null parent means the view is inflated with no container, leaving the fragment
        // framework to attach it.
        return inflateContent(inflater, getLayoutId(), null);
    }

    protected View inflateContent(LayoutInflater inflater, @LayoutRes int layoutId, @Nullable ViewGroup container) {
        return inflater.inflate(layoutId, container);
    }

    /**
     * Returns null while the subclass has no host to give.
     */
    public ScrollableHeaderView getScrollableHeaderView() {
        HeaderScrollHost itemCollection = getItemCollection();
        if (itemCollection != null) {
            return itemCollection.getHeaderView();
        }
        return null;
    }

    /**
     * True only while the fragment is added and its view exists, for example false after its view
     * is destroyed.
     */
    public boolean isViewAttached() {
        return isAdded() && getView() != null;
    }

    protected abstract HeaderScrollHost getItemCollection();

    protected abstract @LayoutRes int getLayoutId();
}
