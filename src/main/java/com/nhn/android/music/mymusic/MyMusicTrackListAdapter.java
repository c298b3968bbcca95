/*
 * Builds a selectable track list adapter by handing the context and item listener to
 * BaseSelectableListAdapter. It creates every empty row holder with
 * DefaultListTrackItemViewBinder.createViewHolder, whatever viewType is passed, so all rows share
 * one track layout.
 */
package com.nhn.android.music.mymusic;

import android.content.Context;
import android.view.ViewGroup;

import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.list.BaseSelectableListAdapter;
import com.nhn.android.music.view.component.list.TrackItemListener;
import com.nhn.android.music.view.component.list.binder.DefaultListTrackItemViewBinder;

class MyMusicTrackListAdapter extends BaseSelectableListAdapter {

    public MyMusicTrackListAdapter(Context context, TrackItemListener listener) {
        super(context, listener);
    }

    @Override
    public BaseComponentViewHolder createEmptyHolder(ViewGroup parent, int viewType) {
        return DefaultListTrackItemViewBinder.createViewHolder(parent);
    }
}
