/*
 * Binds one album row: a four-cell image grid or a single thumbnail, the title, a track-count
 * subtitle and a play button, and routes row clicks to the listener. In edit mode the play button
 * and its container are hidden and lose their click listener, and pressing the move handle asks
 * the listener to start a drag. The nested ViewBinding class fills and clears the holder's view
 * fields by id. Each holder builds its own binder through createListener.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.support.annotation.UiThread;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

public class MyAlbumListItemViewBinder extends DefaultListComponent<MyAlbumListener, MyAlbum> {

    final ViewHolder viewHolder;

    public MyAlbumListItemViewBinder(ViewHolder viewHolder) {
        super(viewHolder);
        this.viewHolder = viewHolder;
    }

    @Override
    protected void onItemClick(View view, int id, final MyAlbumListener listener, MyAlbum album, int position) {
        switch (id) {
            case R.id.checkable_layout:
            case R.id.track_thumb_view:
                listener.onAlbumSelected(album);
                break;
            case R.id.btn_play:
                listener.onAlbumDeleted(album);
                break;
        }
    }

    /**
     * Fills the grid's first four cells with the first four image URLs and passes null for cells
     * past the list's end. The single thumbnail is used only when fewer than four URLs exist. For
     * example, two URLs fill cells 0 and 1, cells 2 and 3 get null, and the thumbnail loads
     * getImageUrl; four or more URLs clear the thumbnail drawable.
     */
    private void bindAlbumImages(MyAlbum myAlbum) {
        for (int i = 0; i<4; i++) {
            ImageView imageView = (ImageView) viewHolder.gridLayout.getChildAt(i);
            String albumImageUrl = null;
            if (myAlbum.getAlbumImageUrls() != null && myAlbum.getAlbumImageUrls().size() > i)
                albumImageUrl = myAlbum.getAlbumImageUrls().get(i);

            // Null URLs still go through Glide, so a recycled cell does not keep the previous
            // album's image.
            MusicGlide.with(ResourceUtils.getAppContext())
                    .load(albumImageUrl)
                    .placeholder(R.color.transparent)
                    .into(imageView);
        }

        if (myAlbum.getAlbumImageUrls() != null && myAlbum.getAlbumImageUrls().size() >= 4) {
            viewHolder.thumbnail.setImageDrawable(null);
        } else {
            MusicGlide.with(ResourceUtils.getAppContext())
                    .load(myAlbum.getImageUrl())
                    .placeholder(R.color.transparent)
                    .into(viewHolder.thumbnail);
        }
    }

    @Override
    public void onBindAt(final MyAlbumListener listener, MyAlbum album, int position) {
        bindAlbumImages(album);
        viewHolder.title.setText(album.title);
        // trackCount is formatted into the my_music_track_count string.
        viewHolder.subtitle.setText(getResources().getString(R.string.my_music_track_count, album.trackCount));

        // In edit mode the play button gets no click listener, so it cannot start playback.
        viewHolder.playButton.setOnClickListener(isEditable(listener) ? null : getClickListener());

        boolean empty = album.getTrackCount() == 0;
        // Albums with zero tracks dim the play button to 30% opacity; the button keeps its
        // listener, and the fragment ignores such taps.
        ViewCompat.setAlpha(viewHolder.playButton, empty ? 0.3f : 1.0f);

        // The handle reacts only to ACTION_DOWN, which it consumes so the drag starts right away;
        // every other action returns false and passes on.
        if (listener.isEditable()) {
            viewHolder.moveButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = MotionEventCompat.getActionMasked(event);
                    if (action == MotionEvent.ACTION_DOWN) {
                        listener.onItemBound(viewHolder);
                        return true;
                    }
                    return false;
                }
            });
        }

        // Hidden in edit mode, when the move handle takes over the row's interaction.
        ViewUtils.setVisible(viewHolder.playButton, !isEditable(listener));
        // The play button's word sits with it in one container, which shows and hides with it.
        ViewUtils.setVisible((View) viewHolder.playButton.getParent(), !isEditable(listener));
    }

    /**
     * Inflates with the parent for layout params but does not attach, leaving that to the
     * RecyclerView.
     */
    public static ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_default_list_myalbum, parent, false));
    }

    public static class ViewHolder extends DefaultListViewHolder<MyAlbumListener, MyAlbum> {

        @BindView(R.id.album_image_grid)
        public GridLayout gridLayout;
        @BindView(R.id.thumbnail_image)
        public ImageView thumbnail;
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.subtitle)
        public TextView subtitle;
        @BindView(R.id.btn_play)
        public ImageView playButton;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Each holder gets its own binder, tied to that holder.
         */
        @Override
        public AbstractItemListener<MyAlbumListener, MyAlbum> createListener(ItemListener dragListener) {
            return new MyAlbumListItemViewBinder(this);
        }

    }

    public static class ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
      private MyAlbumListItemViewBinder.ViewHolder target;

      /**
       * Looks up each required view by id and casts it; a missing or wrongly typed view makes
       * findRequiredViewAsType throw with the quoted field name.
       */
      @UiThread
      public ViewHolder_ViewBinding(MyAlbumListItemViewBinder.ViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.gridLayout = Utils.findRequiredViewAsType(source, R.id.album_image_grid, "field 'gridLayout'", GridLayout.class);
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'thumbnail'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.playButton = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'playButton'", ImageView.class);
      }

      @Override
      public void unbind() {
        MyAlbumListItemViewBinder.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridLayout = null;
        target.thumbnail = null;
        target.title = null;
        target.subtitle = null;
        target.playButton = null;

        super.unbind();
      }
    }
}
