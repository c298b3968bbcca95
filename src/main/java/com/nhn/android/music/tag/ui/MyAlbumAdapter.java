/*
 * Lists MyAlbum entries as rows showing a thumbnail, a title and a track count. setAlbums copies
 * the given entries into the adapter's own list. getView inflates a row once and stores a
 * MyAlbumViewHolder in its tag through initViewHolder. It then refills that holder for every
 * position the row is bound to.
 */
package com.nhn.android.music.tag.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAlbumAdapter extends BaseAdapter {

    private Context context;
    private final ArrayList<MyAlbum> albums = new ArrayList<MyAlbum>();

    public MyAlbumAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list yields null rather than an exception; a position past the end of a
        // non-empty list still throws from ArrayList.get.
        return (albums == null || albums.isEmpty()) ? null : albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only freshly inflated rows get a holder; recycled rows already carry one in their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tag_my_album_list_item, null);
            initViewHolder(position, convertView);
        }

        MyAlbum album = (MyAlbum) getItem(position);

        // With no album the row is returned as it is, keeping whatever it last showed.
        if (album == null) {
            return convertView;
        }

        MyAlbumViewHolder holder = (MyAlbumViewHolder) convertView.getTag();

        MusicGlide.with(ResourceUtils.getAppContext())
                .load(album.imageUrl)
                .placeholder(R.drawable.list_img_thumbnail_null)
                .into(holder.thumbnail);

        holder.title.setText(album.title);
        // The count text comes from the track-count string resource with album.getTrackCount() as
        // its format argument.
        holder.count.setText(context.getResources().getString(R.string.my_music_track_count, album.getTrackCount()));

        return convertView;
    }

    public void setAlbums(List<MyAlbum> albums) {
        // Null or empty input is ignored, so the previous albums stay; nothing here calls
        // notifyDataSetChanged, so the caller must.
        if(albums == null || albums.isEmpty()) {
            return;
        }

        this.albums.clear();
        this.albums.addAll(albums);
    }

    public void initViewHolder(int position, View view) {
        MyAlbumViewHolder holder = new MyAlbumViewHolder(this);
        holder.thumbnail = (ImageView) view.findViewById(R.id.imageview_mylist);
        holder.title = (TextView) view.findViewById(R.id.textview_title);
        holder.count = (TextView) view.findViewById(R.id.textview_mylist_count);

        view.setTag(holder);
    }
}
