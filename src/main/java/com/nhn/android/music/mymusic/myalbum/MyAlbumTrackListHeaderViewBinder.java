/*
 * Binds an album's title and track count into a scrollable header view. The nested ViewHolder
 * wraps the header view and creates a fresh binder for itself. The binder caches the view's
 * Resources at construction and fills the two text views on each bind. ViewHolder_ViewBinding
 * looks up the two required views by id and assigns them to the holder, and unbind clears them
 * again.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.MyAlbum;
import com.nhn.android.music.tag.ui.view.ScrollableHeaderViewHolder;
import com.nhn.android.music.tag.ui.view.ScrollableHeaderViewHolder_ViewBinding;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.ScrollableHeaderView;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.binder.ScrollableHeaderListener;

public class MyAlbumTrackListHeaderViewBinder extends ScrollableHeaderListener<MyAlbumMarker, MyAlbum> {
    private MyAlbumTrackListHeaderViewBinder.ViewHolder holder;
    private Resources resources;

    public MyAlbumTrackListHeaderViewBinder(MyAlbumTrackListHeaderViewBinder.ViewHolder holder) {
        this.holder = holder;
        resources = holder.getView().getResources();
    }

    @Override
    public void onBind(MyAlbumMarker listener, MyAlbum item) {
        holder.albumTitle.setText(item.getTitle());
        // The count is formatted into the my_music_track_count string; for example, an album with
        // 12 tracks fills that string's placeholder with 12.
        holder.trackCount.setText(resources.getString(R.string.my_music_track_count, item.getTrackCount()));
        // An album with no tracks hides the count line instead of showing zero.
        ViewUtils.setVisible(holder.trackCount, item.getTrackCount() > 0);
    }

    @Override
    public void onBindAt(MyAlbumMarker listener, MyAlbum item, int position) {
        onBind(listener, item);
    }


    public static ViewHolder createViewHolder(ScrollableHeaderView headerView) {
        return new ViewHolder(headerView);
    }

    @Override
    public ScrollableHeaderView getHeaderView() {
        // The cast holds when the holder was built by createViewHolder, which accepts only a
        // ScrollableHeaderView.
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
            return new MyAlbumTrackListHeaderViewBinder(this);
        }

    }

    public static class ViewHolder_ViewBinding extends ScrollableHeaderViewHolder_ViewBinding {
      private MyAlbumTrackListHeaderViewBinder.ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(MyAlbumTrackListHeaderViewBinder.ViewHolder target,
          View source) {
        super(target, source);

        this.target = target;

        // Both views are required, so a layout missing either id fails here rather than leaving a
        // null field.
        target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
        target.trackCount = Utils.findRequiredViewAsType(source, R.id.album_track_count, "field 'trackCount'", TextView.class);
      }

      @Override
      public void unbind() {
        MyAlbumTrackListHeaderViewBinder.ViewHolder target = this.target;
        // A second unbind throws, because target is nulled after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.albumTitle = null;
        target.trackCount = null;

        // The parent's bindings are cleared only after this class's own fields.
        super.unbind();
      }
    }
}
