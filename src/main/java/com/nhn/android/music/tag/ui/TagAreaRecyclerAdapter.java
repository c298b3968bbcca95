/*
 * Feeds Area items into a header/footer-aware RecyclerView adapter, turning each area into a
 * component view holder. getDataItemViewType picks a TagViewType for each area, and
 * createTagHolder builds the holder through TagViewBinderFactory. bindComponent hands the area,
 * its position and the stored TagEventListener to the holder's ItemListener. The attach and detach
 * hooks call the holders' onAppear and onDisappear after the base class runs. Every RecyclerView
 * hook here casts its holder to BaseComponentViewHolder, so each holder the adapter creates must
 * be one.
 */
package com.nhn.android.music.tag.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.tag.Area;
import com.nhn.android.music.tag.AreaType;
import com.nhn.android.music.tag.TagViewType;
import com.nhn.android.music.tag.ui.view.TagEventListener;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.NoOpListener;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

public class TagAreaRecyclerAdapter extends HeaderFooterAdapter {

    private static final String LOG_TAG = "ae";

    private TagEventListener listener;

    public TagAreaRecyclerAdapter(Context context, TagEventListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position) {
        bindComponent((BaseComponentViewHolder) viewHolder, position);
    }

    @Override
    public void removeItem(int position) {

    }

    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        return false;
    }

    /**
     * Load-more rows get an empty View built from the parent's context, wrapped by
     * NoOpListener.create.
     */
    @Override
    public RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {
        return createPlaceholderHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createTagHolder(parent, viewType);
    }

    /**
     * Footers go through createHeaderHolder, which wraps getFooterView; headers go through
     * createBannerHolder, which wraps getHeaderView.
     */
    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return createHeaderHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder viewHolder) {
        return onComponentFailedToRecycle((BaseComponentViewHolder) viewHolder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        onComponentAttached((BaseComponentViewHolder) viewHolder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        onComponentDetached((BaseComponentViewHolder) viewHolder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        onComponentRecycled((BaseComponentViewHolder) viewHolder);
    }

    public BaseComponentViewHolder createBannerHolder(ViewGroup parent, int viewType) {
        return NoOpListener.create(getHeaderView());
    }

    public BaseComponentViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return NoOpListener.create(getFooterView());
    }

    public BaseComponentViewHolder createPlaceholderHolder(ViewGroup parent, int viewType) {
        return NoOpListener.create(new View(parent.getContext()));
    }

    public BaseComponentViewHolder createTagHolder(ViewGroup parent, int viewType) {
        BaseComponentViewHolder viewBinder = TagViewBinderFactory.createViewBinder(parent, viewType);

        // The holder is described in the debug log only when Logger2 is enabled, so the string is
        // not built otherwise.
        if (Logger2.isEnabled()) {
            Logger2.debug(LOG_TAG, TagViewType.find(viewType) + "," + viewBinder);
        }

        return viewBinder;
    }

    public void onComponentAttached(BaseComponentViewHolder viewHolder) {
        // The base class runs first, then the holder's onAppear; detaching follows the same order
        // with onDisappear.
        super.onViewAttachedToWindow(viewHolder);
        viewHolder.onAppear();
    }

    public void onComponentDetached(BaseComponentViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        viewHolder.onDisappear();
    }

    public void onComponentRecycled(BaseComponentViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
    }

    /**
     * Logs the holder's view type, then lets the base class decide whether the view may still be
     * recycled.
     */
    public boolean onComponentFailedToRecycle(BaseComponentViewHolder viewHolder) {
        if (Logger2.isEnabled()) {
            Logger2.debug(LOG_TAG, TagViewType.find(viewHolder.getItemViewType()) + "," + viewHolder);
        }

        return super.onFailedToRecycleView(viewHolder);
    }

    public void bindComponent(BaseComponentViewHolder holder, int position) {
        // initListener is called on every bind, and the ItemListener it returns receives the area
        // at this position.
        ItemListener itemListener = holder.initListener();

        Area area = (Area) getItem(position);

        itemListener.onBindAt(listener, area, position);
    }

    @Override
    public int getDataItemViewType(int position) {
        Area area = (Area) getItem(position);
        // A missing area maps to UNDEFINED rather than failing.
        if (area == null) {
            return TagViewType.UNDEFINED.viewType;
        }

        AreaType areaType = AreaType.find(area.getType());
        TagViewType viewType = TagViewType.UNDEFINED;

        // Example: a HOT_TAG area looks up the TagViewType named HOT_TAG, while a THEME_TAG area
        // uses the view type it carries, cast to TagViewType. Any area type not listed keeps
        // UNDEFINED.
        switch (areaType) {
            case MUSICNS_TOP_BANNER:
            case POPULAR_DJ:
            case HOT_TAG:
            case PERSONALIZED:
                viewType = TagViewType.find(areaType.name());
                break;
            case ADMIN_RECOMMEND:
            case THEME_TAG:
            case OTHER:
                viewType = (TagViewType) area.getViewType();
                break;
        }

        return viewType.viewType;
    }
}
