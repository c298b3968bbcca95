/*
 * Adapter for the album list that puts a create-album row at position 0 when albums exist and
 * initFooterView returns false. In that case row 0 uses the CREATE type, every later row uses
 * ITEM, and getItemCount counts the extra row. Holders for both types are built in
 * createEmptyHolder, while createDefaultHolder always returns the empty-item holder.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.content.Context;
import android.view.ViewGroup;

import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.recyclerview.AdapterMarker;

public class MyAlbumListAdapter extends BaseSelectableListAdapter {


    public MyAlbumListAdapter(Context context, MyAlbumListener listener) {
        super(context, listener);
    }

    @Override
    public BaseComponentViewHolder createDefaultHolder(ViewGroup viewGroup, int viewType) {
        return MyAlbumEmptyItemBinder.createHolder(viewGroup);
    }


    @Override
    public BaseComponentViewHolder createEmptyHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than CREATE or ITEM falls back to the base class.
        if (ViewType.CREATE.viewType == viewType) {
            return MyAlbumCreateViewBinder.createViewHolder(viewGroup);
        }
        if (ViewType.ITEM.viewType == viewType) {
            return MyAlbumListItemViewBinder.createViewHolder(viewGroup);
        }
        return super.createEmptyHolder(viewGroup, viewType);
    }

    @Override
    public int getDataItemViewType(int position) {
        // Example: with three albums and no footer, positions 0 to 3 exist; 0 is CREATE and 1 to 3
        // are ITEM.
        if (position == 0 && !initFooterView()) {
            return ViewType.CREATE.viewType;
        }
        return ViewType.ITEM.viewType;
    }

    @Override
    public int toAdapterPosition(int dataPosition) {
        if (initFooterView()) {
            return dataPosition;
        }

        // Takes one off for the create row, clamped at zero: data position 3 becomes 2, and 0
        // stays 0 instead of -1.
        return Math.max(dataPosition - 1, 0);
    }

    @Override
    public int getItemCount() {
        // The extra row is added only when albums exist, so an empty list shows no create row.
        if (getDataCount() > 0 && !initFooterView()) {
            return super.getItemCount() + 1;
        }

        return super.getItemCount();
    }

    @Override
    public boolean isLongPressDraggable() {
        return true;
    }

    public enum ViewType implements AdapterMarker {
        CREATE(1), ITEM(2);

        public int viewType;

        ViewType(int viewType) {
            this.viewType = viewType;
        }

        public static ViewType find(int viewType) {
            // Linear search over the two constants; an unknown value returns null.
            for (ViewType viewTypeEnum : ViewType.values()) {
                if (viewTypeEnum.viewType == viewType) {
                    return viewTypeEnum;
                }
            }
            return null;
        }
    }
}
