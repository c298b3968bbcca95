package com.nhn.android.music.album;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.ItemListener;

/**
 * Holder for a track row layout that carries an extra disc label.
 */
public class AlbumItemLabelViewBinder$ViewHolder extends AlbumItemTrackViewBinder$ViewHolder {

    @BindView(R.id.label)
    public TextView label;

    public AlbumItemLabelViewBinder$ViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public AbstractItemListener<AlbumSortable, Track> createTrackBinder(ItemListener listener) {
        return new AlbumItemLabelViewBinder(this);
    }

    @Override
    public ItemListener createListener(ItemListener listener) {
        return createTrackBinder(listener);
    }
}
