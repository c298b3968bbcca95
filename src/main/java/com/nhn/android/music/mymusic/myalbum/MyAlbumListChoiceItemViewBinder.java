/*
 * Binds one album row of the choice list: a grid of up to four cover images, a fallback thumbnail,
 * the title, a track count line and a visible checkbox. ViewHolder creates this binder as its item
 * listener, and the binder forwards taps on the checkable layout to
 * MyAlbumListener.onAlbumSelected. ViewHolder_ViewBinding looks up the four album views by id when
 * a holder is bound and nulls them again on unbind, throwing if unbind runs twice.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.support.annotation.UiThread;
import android.view.LayoutInflater;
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
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

public class MyAlbumListChoiceItemViewBinder extends DefaultListComponent<MyAlbumListener, MyAlbum> {

    /**
     * Typed reference to the same holder passed to super, giving access to the grid, thumbnail,
     * title and subtitle fields.
     */
    private final ViewHolder viewHolder;

    public MyAlbumListChoiceItemViewBinder(ViewHolder holder) {
        super(holder);
        viewHolder = holder;
    }

    @Override
    protected void onItemClick(View clickedView, int viewId, MyAlbumListener itemSelectedListener,
                               MyAlbum data, int position) {
        // Only taps on the checkable layout report a selection; clicks on other views are ignored.
        if (viewId == R.id.checkable_layout) {
            itemSelectedListener.onAlbumSelected(data);
        }
    }

    private void bindImages(MyAlbum data) {
        // Expects the grid to have at least four children, each an ImageView; otherwise the cast
        // or a null child fails.
        for (int i = 0; i < 4; i++) {
            ImageView view = (ImageView) viewHolder.gridLayout.getChildAt(i);
            // Example: an album with two URLs fills slots 0 and 1, while slots 2 and 3 load null
            // and show the transparent placeholder. This also replaces any image a recycled row
            // left behind.
            String imageUrl = null;
            if (data.getAlbumImageUrls() != null && data.getAlbumImageUrls().size() > i) {
                imageUrl = data.getAlbumImageUrls().get(i);
            }

            // Uses the application context, so these loads follow the application's lifetime
            // rather than the activity's.
            MusicGlide.with(ResourceUtils.getAppContext())
                    .load(imageUrl)
                    .placeholder(R.color.transparent)
                    .into(view);
        }

        // With four or more images the grid covers the album, so the single thumbnail is cleared
        if (data.getAlbumImageUrls() == null || data.getAlbumImageUrls().size() < 4) {
            // Example: with three grid URLs the album's own image URL is loaded into the thumbnail
            // as well.
            MusicGlide.with(ResourceUtils.getAppContext())
                    .load(data.getImageUrl())
                    .placeholder(R.color.transparent)
                    .into(viewHolder.thumbnail);
        } else {
            viewHolder.thumbnail.setImageDrawable(null);
        }
    }

    @Override
    public void onBindAt(MyAlbumListener onMyAlbumListener, MyAlbum myAlbum, int position) {
        bindImages(myAlbum);
        // Reads the title and trackCount fields directly; the count is formatted with
        // my_music_track_count.
        viewHolder.title.setText(myAlbum.title);
        viewHolder.subtitle.setText(getResources().getString(R.string.my_music_track_count, myAlbum.trackCount));
        // The checkbox is made visible on every bind, so a recycled row never keeps it hidden.
        ViewUtils.setVisibility(View.VISIBLE, viewHolder.checkBox);
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        // Inflates without attaching to the parent; RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.listitem_default_list_myalbum_select,
                parent, false));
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

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public AbstractItemListener<MyAlbumListener, MyAlbum> createListener(ItemListener itemListener) {
            // Each holder gets a binder wrapped around itself, so binding and clicks for this row
            // go through this class.
            return new MyAlbumListChoiceItemViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
      private ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(ViewHolder target,
          View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if a view is missing or of another type, so the layout
        // must contain all four ids.
        target.gridLayout = Utils.findRequiredViewAsType(source, R.id.album_image_grid, "field 'gridLayout'", GridLayout.class);
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'thumbnail'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
      }

      @Override
      public void unbind() {
        ViewHolder target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridLayout = null;
        target.thumbnail = null;
        target.title = null;
        target.subtitle = null;

        // This class's four fields are cleared before the base class releases its own bindings.
        super.unbind();
      }
    }
}
