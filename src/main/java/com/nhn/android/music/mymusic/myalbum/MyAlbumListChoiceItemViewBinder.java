package com.nhn.android.music.mymusic.myalbum;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.binder.DefaultListComponent;

/**
 * Binds one selectable album row with a four-cell image grid and a single thumbnail.
 */
public class MyAlbumListChoiceItemViewBinder extends DefaultListComponent<MyAlbumListener, MyAlbum> {

    private final MyAlbumListChoiceItemViewBinder$ViewHolder holder4;

    public MyAlbumListChoiceItemViewBinder(MyAlbumListChoiceItemViewBinder$ViewHolder holder) {
        super(holder);
        holder4 = holder;
    }

    @Override
    protected void onItemClick(View clickedView, int viewId, MyAlbumListener itemSelectedListener,
                               MyAlbum data, int position) {
        // Only clicks on the checkable layout report a selection.
        if (viewId == R.id.checkable_layout) {
            itemSelectedListener.onAlbumSelected(data);
        }
    }

    private void bindImages(MyAlbum data) {
        // Assumes the grid has at least four ImageView children; cells with no URL get a null URL
        // and show the transparent placeholder.
        for (int i = 0; i < 4; i++) {
            ImageView view = (ImageView) holder4.gridLayout.getChildAt(i);
            String imageUrl = null;
            // Guards against a null list and lists shorter than four. For example, two URLs fill
            // cells 0 and 1 and clear cells 2 and 3.
            if (data.getAlbumImageUrls() != null && data.getAlbumImageUrls().size() > i) {
                imageUrl = data.getAlbumImageUrls().get(i);
            }

            MusicGlide.with(ResourceUtils.getAppContext())
                    .load(imageUrl)
                    .placeholder(R.color.transparent)
                    .into(view);
        }

        // With four or more images the grid covers the album, so the single thumbnail is cleared
        if (data.getAlbumImageUrls() == null || data.getAlbumImageUrls().size() < 4) {
            MusicGlide.with(ResourceUtils.getAppContext())
                    .load(data.getImageUrl())
                    .placeholder(R.color.transparent)
                    .into(holder4.thumbnail);
        } else {
            holder4.thumbnail.setImageDrawable(null);
        }
    }

    @Override
    public void onBindAt(MyAlbumListener onMyAlbumListener, MyAlbum myAlbum, int position) {
        bindImages(myAlbum);
        holder4.title.setText(myAlbum.title);
        holder4.subtitle.setText(getResources().getString(R.string.my_music_track_count, myAlbum.trackCount));
        // The checkbox is always shown because this binder is only used for the choice list.
        ViewUtils.setVisibility(View.VISIBLE, holder4.checkBox);
    }

    public static MyAlbumListChoiceItemViewBinder$ViewHolder createViewHolder(ViewGroup parent) {
        return new MyAlbumListChoiceItemViewBinder$ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.listitem_default_list_myalbum_select,
                parent, false));
    }
}
