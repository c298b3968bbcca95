/*
 * Footer view that triggers paged loading for a list. A caller supplies a FooterProvider.
 * loadMoreIfNeeded checks that the provider's footer is the list footer, that items exist, that
 * more are available and that no load is running. It then marks loading and calls onLoadMore. The
 * outcome is reported through setHasMore, which clears the loading flag and shows or hides the
 * footer.
 */
package com.nhn.android.music.view.component;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.ViewUtils;

public abstract class LoadMoreFooter {

    private FooterProvider footerProvider;

    private boolean loading;
    private boolean hasMore;

    private View view;

    public LoadMoreFooter(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Calls the subclass's getLayoutId during construction, so that method must not rely on
        // subclass fields, which are not yet set.
        view = layoutInflater.inflate(getLayoutId(), null);
        view.setId(R.id.recyclerview_load_more_id);
    }

    public void setFooterProvider(FooterProvider footerProvider) {
        this.footerProvider = footerProvider;
    }

    public View getView() {
        return view;
    }

    public void setHasMore(boolean hasMore) {
        loading = false;

        this.hasMore = hasMore;

        updateVisibility();
    }

    public boolean canLoadMore() {
        if (footerProvider == null) {
            return false;
        }

        View header = footerProvider.getFooterView();

        if (header == null) {
            return false;
        }

        if (footerProvider.getItemCount() == 0) {
            return false;
        }

        // Only a footer whose id is recyclerview_footer_id counts.
        if (header.getId() != R.id.recyclerview_footer_id) {
            return false;
        }

        return isReadyToLoad();
    }

    private boolean isReadyToLoad() {
        return !loading && hasMore;
    }

    public void loadMoreIfNeeded() {
        if (!canLoadMore()) {
            return;
        }

        if (loading) {
            return;
        }

        // Set before onLoadMore, so a repeated scroll event cannot start a second load until
        // setHasMore is called.
        loading = true;

        updateVisibility();

        onLoadMore(hasMore);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    public abstract void onLoadMore(boolean hasMore);

    private void updateVisibility() {
        ViewUtils.setVisible(view, hasMore);
    }

}
