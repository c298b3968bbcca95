package com.nhn.android.music.tag.ui.view;

import android.view.View;

import com.nhn.android.music.view.component.binder.SingleItemListener;

/**
 * Tapping the guide icon asks the event listener to refresh.
 */
public class TagUserGuideViewBinder extends SingleItemListener<TagEventListener> {

    protected final TagUserGuideViewBinder$ViewHolder viewHolder;

    public TagUserGuideViewBinder(TagUserGuideViewBinder$ViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    protected void onBindItem(TagEventListener eventListener) {
        // The click listener is set again on every bind, so it uses the current event listener.
        viewHolder.icon.setOnClickListener(view -> onIconClick(eventListener, view));
    }

    private static void onIconClick(TagEventListener eventListener, View imagePlayer) {
        eventListener.onRefresh();
    }
}
