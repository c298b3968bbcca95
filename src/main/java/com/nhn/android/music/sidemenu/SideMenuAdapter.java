/*
 * RecyclerView adapter for the side menu. Each entry's item stores a ViewType id,
 * getDataItemViewType reports that id, createItemViewHolder inflates the matching holder, and
 * bindItem hands the holder's listener the current click listener together with the entry. Header,
 * footer and load-more rows get NoOpListener holders. Removing and moving rows are not supported.
 */
package com.nhn.android.music.sidemenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.ListItem;
import com.nhn.android.music.view.component.binder.NoOpListener;
import com.nhn.android.music.view.component.recyclerview.AdapterMarker;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

public class SideMenuAdapter extends HeaderFooterAdapter<BaseComponentViewHolder, MenuEntry> {

    /**
     * MenuItemData stores these ids and RecyclerView receives them as view types, so each id must
     * stay distinct.
     */
    enum ViewType implements AdapterMarker {

        UNDEFINED(-2147483645),
        PRIMARY_ITEM(1),
        SECONDARY_ITEM(2),
        DIVIDER(3),
        LOGO(4),
        USER(5);

        public int viewType;

        ViewType(int viewType) {
            this.viewType = viewType;
        }

        /**
         * Linear scan over the constants; any value without a match, such as 0 or 6, becomes
         * UNDEFINED instead of throwing.
         */
        public static ViewType find(int viewType) {
            for (ViewType item : ViewType.values()) {
                if (item.viewType == viewType) {
                    return item;
                }
            }

            return UNDEFINED;
        }
    }

    /**
     * Passed to every row on binding; for group rows it must be a SideMenuListener or null, since
     * GroupBinder is typed on that interface.
     */
    private ListItem listener;

    public SideMenuAdapter(Context context, ListItem listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Does nothing, so the menu keeps all of its rows.
     */
    @Override
    public void removeItem(int position) {
    }

    /**
     * Only rows bound after this call receive the new listener, because the binders capture the
     * listener when they bind.
     */
    public void setListener(ListItem listener) {
        this.listener = listener;
    }

    @Override
    public BaseComponentViewHolder createEmptyViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseComponentViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return NoOpListener.create(getHeaderView());
    }

    @Override
    public BaseComponentViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return NoOpListener.create(getFooterView());
    }

    @Override
    public BaseComponentViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {
        // The side menu is never paged, so a load-more row only gets a blank view.
        return NoOpListener.create(new View(parent.getContext()));
    }

    @Override
    public BaseComponentViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ViewType item = ViewType.find(viewType);
        switch (item) {
            case PRIMARY_ITEM:
                return GroupBinder.createViewHolder(parent);
            case SECONDARY_ITEM:
                return ChildBinder.createChildViewHolder(parent);
            case DIVIDER:
                return DividerBinder.createViewHolder(parent);
            case LOGO:
                return LogoBinder.createViewHolder(parent);
            case USER:
                return UserBinder.createViewHolder(parent);
            // UNDEFINED and any unmatched type get a blank view with no binding, so an unknown
            // type shows an empty row.
            default:
                return NoOpListener.create(new View(parent.getContext()));
        }
    }

    @Override
    public void bindItem(BaseComponentViewHolder viewHolder, int position) {
        // Asks the holder for its listener, then binds that listener with the adapter's current
        // click listener, the entry and the position.
        ItemListener listener = viewHolder.initListener();

        MenuEntry item = getItem(position);
        listener.onBindAt(this.listener, item, position);
    }

    @Override
    public void onViewAttachedToWindow(BaseComponentViewHolder viewHolder) {
        // Attach and detach are forwarded to the holder after the base adapter has done its own
        // handling.
        super.onViewAttachedToWindow(viewHolder);
        viewHolder.onAppear();
    }

    @Override
    public void onViewDetachedFromWindow(BaseComponentViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        viewHolder.onDisappear();
    }

    @Override
    public int getDataItemViewType(int position) {
        MenuEntry item = getItem(position);
        // The id goes through find, so a stored view type of 7 is reported as UNDEFINED's id and
        // ends in the default branch of createItemViewHolder.
        return ViewType.find(item.getItem().getViewType()).viewType;
    }

    @Override
    public boolean moveItem(int from, int to) {
        return false;
    }
}
