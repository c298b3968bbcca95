/*
 * Binds one album cell of a musician's album grid. create() inflates the cell and wraps it in a
 * ViewHolder; the ViewHolder makes a binder for itself; onBindAt then fills the image, title and
 * release date and routes clicks and touches to the AlbumActionListener. ViewHolder_ViewBinding
 * fills and clears the holder's view fields.
 */
package com.nhn.android.music.musician;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ItemListener;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds one album of a musician's album grid; a click opens the album and a touch previews its
 * tracks.
 */
public class MusicianHomeAlbumItemViewBinder extends AbstractItemListener<AlbumActionListener, Album> {
    /**
     * A binder is tied to the one holder it was made for, and every bind writes into that holder's
     * views.
     */
    private final ViewHolder viewHolder;

    public MusicianHomeAlbumItemViewBinder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * This runs on every rebind of a recycled cell, so each view and listener is set again here
     * and nothing from the earlier album is left behind.
     */
    @Override
    public void onBindAt(AlbumActionListener listener, Album album, int position) {
        // Glide loads into the image view with a center crop and shows the null thumbnail until
        // the image arrives. A new load into the same view replaces the request left from a
        // recycled cell.
        MusicGlide.with(ResourceUtils.getAppContext())
                .load(album.getImageUrl())
                .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.list_img_thumbnail_null))
                .into(viewHolder.imageView);
        viewHolder.titleView.setText(album.getTitle());
        viewHolder.releaseView.setText(album.getReleaseDate());

        // The lambdas capture this album, which is why they are set again on each bind instead of
        // once at creation.
        viewHolder.itemView.setOnClickListener(v -> listener.onAlbumClick(album));
        // The listener's return value goes back to the framework, so returning true consumes the
        // touch and stops it from reaching other handlers.
        viewHolder.imageView.setOnTouchListener((v, event) -> listener.onAlbumTouch(album, v, event));

        // Gives screen readers the title and release date on the image, the part users touch.
        AccessibilityDescriptions.setItemDescription(viewHolder.imageView, album.getTitle(), album.getReleaseDate());
    }

    public static ViewHolder create(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_musician_album_grid_item,
                parent, false));
    }

    /**
     * A holder for one album cell whose views are filled by ButterKnife.
     */
    public static class ViewHolder extends BaseComponentViewHolder<AlbumActionListener, Album> {
        @BindView(R.id.thumbnail_image)
        public ImageView imageView;

        @BindView(R.id.album_title)
        public TextView titleView;

        @BindView(R.id.album_release_date)
        public TextView releaseView;

        public ViewHolder(View itemView) {
            super(itemView);
            // bind fills the @BindView fields; until it runs they are null.
            ButterKnife.bind(this, itemView);
        }

        /**
         * The listener passed in is not used; the binder gets its AlbumActionListener later in
         * onBindAt.
         */
        @Override
        public ItemListener<AlbumActionListener, Album> createListener(ItemListener listener) {
            return new MusicianHomeAlbumItemViewBinder(this);
        }
    }

    /** Binds the @BindView fields of MusicianHomeAlbumItemViewBinder.ViewHolder from its layout; unbind() clears them. */
    public static class ViewHolder_ViewBinding implements Unbinder {
      /**
       * Null after unbind, which is how a second unbind is detected.
       */
      private MusicianHomeAlbumItemViewBinder.ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(MusicianHomeAlbumItemViewBinder.ViewHolder target, View source) {

        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view is not
        // of the given type, so a layout mismatch fails at bind time.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'imageView'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'titleView'", TextView.class);
        target.releaseView = Utils.findRequiredViewAsType(source, R.id.album_release_date, "field 'releaseView'", TextView.class);
      }

      @Override
      @CallSuper
      public void unbind() {
        MusicianHomeAlbumItemViewBinder.ViewHolder target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the holder's references to the views.
        target.imageView = null;
        target.titleView = null;
        target.releaseView = null;
      }
    }
}
