/*
 * Binds an Area, clears that item's need-update flag and keeps it as the current area; onStop
 * drops the reference, so the next needsUpdate call returns true.
 */
package com.nhn.android.music.tag.ui.view;

import com.nhn.android.music.tag.Area;
import com.nhn.android.music.view.component.binder.AbstractItemListener;

public class AreaViewBinder extends AbstractItemListener<TagEventListener, Area> {

    private Area currentArea;

    @Override
    public void onBindAt(TagEventListener data, Area item, int position) {
        if (item != null) {
            item.setNeedUpdate(false);
        }
        currentArea = item;
    }

    protected boolean needsUpdate(Area item) {

        if (currentArea == null) {
            return true;
        }

        // Only a strictly newer timestamp counts, so an item with the same last-updated time as
        // the bound area reports no update.
        return item.getLastUpdated() > currentArea.getLastUpdated();
    }

    protected boolean shouldUpdate(Area item) {
        return item.isNeedUpdate();
    }

    @Override
    public void onStop() {
        this.currentArea = null;
    }
}
