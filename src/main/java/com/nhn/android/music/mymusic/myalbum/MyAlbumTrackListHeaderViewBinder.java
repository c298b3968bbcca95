package com.nhn.android.music.mymusic.myalbum;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.tag.ui.view.ScrollableHeaderViewHolder;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.ScrollableHeaderView;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.ScrollableHeaderListener;

/**
 * Binds the title and track count header of a my-album track list.
 */
public class MyAlbumTrackListHeaderViewBinder extends ScrollableHeaderListener<MyAlbumMarker, MyAlbum> {
    private MyAlbumTrackListHeaderViewBinder.ViewHolder holder;
    private Resources resources;

    public MyAlbumTrackListHeaderViewBinder(MyAlbumTrackListHeaderViewBinder.ViewHolder holder) {
        this.holder = holder;
        // Resources are taken once from the header view for formatting the count string.
        resources = holder.getView().getResources();
    }

    @Override
    public void onBind(MyAlbumMarker listener, MyAlbum item) {
        holder.albumTitle.setText(item.getTitle());
        holder.trackCount.setText(resources.getString(R.string.my_music_track_count, item.getTrackCount()));
        // The count line is hidden when the album has zero tracks.
        ViewUtils.setVisible(holder.trackCount, item.getTrackCount() > 0);
    }

    @Override
    public void onBindAt(MyAlbumMarker listener, MyAlbum item, int position) {
        // The header's content does not depend on position, so this simply delegates to bind.
        onBind(listener, item);
    }


    public static ViewHolder createViewHolder(ScrollableHeaderView headerView) {
        return new ViewHolder(headerView);
    }

    @Override
    public ScrollableHeaderView getHeaderView() {
        return (ScrollableHeaderView) holder.getView();
    }

    public static class ViewHolder extends ScrollableHeaderViewHolder<MyAlbumMarker, MyAlbum> {
        @BindView(R.id.album_title)
        public TextView albumTitle;

        @BindView(R.id.album_track_count)
        public TextView trackCount;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public ItemListener<MyAlbumMarker, MyAlbum> createListener(ItemListener superListener) {
            // Each binder is tied to this holder; the passed listener is ignored.
            return new MyAlbumTrackListHeaderViewBinder(this);
        }

    }
}
