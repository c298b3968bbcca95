/*
 * Fills one row of the video grid from a RealVideo and turns taps on the row into
 * ItemChangeListener callbacks. onBindAt sets the thumbnail through Glide, the text fields, an
 * optional genre with its divider, and a title badge. It also resets each of these when there is
 * no value, so a recycled holder shows nothing from its previous item. In edit mode the thumbnail
 * and title take no clicks, and onItemClick sends any tap to onItemViewTouched. Otherwise
 * onItemClick picks a callback by the id of the tapped view. ViewHolder owns the views and creates
 * the binder that acts as its listener. ViewHolder_ViewBinding fills those view fields from the
 * layout, and unbind empties them.
 */
package com.nhn.android.music.league;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.RealVideo;
import com.nhn.android.music.musician.ItemChangeListener;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.SelectionMode;
import android.support.annotation.UiThread;
import butterknife.internal.Utils;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

public class MusicianLeagueVideoItemViewBinder extends DefaultListComponent<ItemChangeListener<RealVideo>, RealVideo> {
    /**
     * Keeps the concrete holder type, the same one given to super, so its view fields can be read
     * without a cast.
     */
    private final ViewHolder viewHolder;

    public MusicianLeagueVideoItemViewBinder(ViewHolder viewHolder) {
        super(viewHolder);
        this.viewHolder = viewHolder;
    }

    @Override
    protected void onItemClick(View view, int viewId, ItemChangeListener<RealVideo> listener, RealVideo video,
            int position) {
        // This check runs before any id check, so in EDIT mode no remove or change callback fires.
        if (listener.getSelectionMode() == SelectionMode.EDIT) {
            listener.onItemViewTouched(view);
            return;
        }

        // Matches by the id of each held view; a click from any view not listed here reaches the
        // last branch.
        if (viewId == ViewUtils.getViewId(viewHolder.imageView)) {
            listener.onItemRemoved(video);
        } else if (viewId == ViewUtils.getViewId(viewHolder.moreBtn)) {
            listener.onItemChanged(video);
        } else if (viewId == ViewUtils.getViewId(viewHolder.titleView)) {
            listener.onItemViewTouched(view);
        } else {
            listener.onItemRemoved(video);
        }
    }

    @Override
    public void onBindAt(ItemChangeListener<RealVideo> listener, RealVideo video, int position) {
        // The title also acts as the album name in the accessibility description at the end.
        String albumName = video.getTitle();
        String artistName = video.getArtistName();
        // Glide is given the application context; the transparent placeholder replaces the
        // previous item's image while the new one loads.
        MusicGlide.with(ResourceUtils.getAppContext())
                .load(video.getImageUrl())
                .centerCrop().placeholder(R.color.transparent)
                .into(viewHolder.imageView);
        viewHolder.titleView.setText(albumName);
        viewHolder.artistView.setText(artistName);
        viewHolder.releaseView.setText(video.registDate);
        viewHolder.playTimeView.setText(video.playTime);
        // In edit mode the thumbnail and the title take no clicks, so a tap falls through to the row.
        viewHolder.imageView.setOnClickListener(isEditable(listener) ? null : getClickListener());
        viewHolder.titleView.setOnClickListener(isEditable(listener) ? null : getClickListener());

        // When there is a genre, the artist width is capped at the max_league_video_artist_view
        // dimension and the divider and genre are shown.
        if (!TextUtils.isEmpty(video.getGenre())) {
            viewHolder.artistView.setMaxWidth(ResourceUtils.getDimensionPixelSize(R.dimen.max_league_video_artist_view));
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.genreView.setText(video.getGenre());
        } else {
            // Without a genre, the artist width is uncapped, the divider hidden and the genre text
            // cleared so a recycled holder does not show the previous item's genre.
            viewHolder.artistView.setMaxWidth(Integer.MAX_VALUE);
            if (viewHolder.divider != null) {
                viewHolder.divider.setVisibility(View.GONE);
            }
            viewHolder.genreView.setText(null);
        }

        // Only one badge is shown: adult wins over BEST, so an adult BEST video gets only the
        // end-side adult icon. A BEST video gets its icon at the start. Any other video has all
        // four drawables cleared, so a recycled row loses its old badge.
        if (video.isAdult) {
            viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_adult, 0);
        } else if (TextUtils.equals(video.getDivision(), "BEST")) {
            viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ml_icon_best, 0, 0, 0);
        } else {
            viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Describes the thumbnail for accessibility services using the same title and artist
        // strings that were just shown.
        AccessibilityDescriptions.setItemDescription(viewHolder.imageView, albumName, artistName);
    }

    /**
     * Inflates without attaching to parent, so the RecyclerView can attach the row itself.
     */
    public static ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_common_video_grid_item,
                parent, false));
    }

    /**
     * Holder for the video row; createListener creates a new binder for this holder, so each
     * holder has its own binder.
     */
    public static class ViewHolder extends DefaultListViewHolder<ItemChangeListener<RealVideo>, RealVideo> {

        @BindView(R.id.album_title)
        public TextView titleView;

        @BindView(R.id.thumbnail_image)
        public ImageView imageView;

        @BindView(R.id.album_artist)
        public TextView artistView;

        @BindView(R.id.album_release_date)
        public TextView releaseView;

        @BindView(R.id.video_play_time)
        public TextView playTimeView;

        @BindView(R.id.btn_more)
        public ImageView moreBtn;

        @BindView(R.id.genre_view)
        public TextView genreView;

        @Nullable
        @BindView(R.id.divider_line)
        public View divider;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public AbstractItemListener<ItemChangeListener<RealVideo>, RealVideo> createListener(ItemListener listener) {
            return new MusicianLeagueVideoItemViewBinder(this);
        }
    }

    /** Binds the @BindView fields of MusicianLeagueVideoItemViewBinder.ViewHolder from its layout; unbind() clears them. */
    public static class ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
      private MusicianLeagueVideoItemViewBinder.ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(MusicianLeagueVideoItemViewBinder.ViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup throws if its view is missing or has the wrong type, and the error
        // names the field through the given description.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'titleView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'imageView'", ImageView.class);
        target.artistView = Utils.findRequiredViewAsType(source, R.id.album_artist, "field 'artistView'", TextView.class);
        target.releaseView = Utils.findRequiredViewAsType(source, R.id.album_release_date, "field 'releaseView'", TextView.class);
        target.playTimeView = Utils.findRequiredViewAsType(source, R.id.video_play_time, "field 'playTimeView'", TextView.class);
        target.moreBtn = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'moreBtn'", ImageView.class);
        target.genreView = Utils.findRequiredViewAsType(source, R.id.genre_view, "field 'genreView'", TextView.class);
        target.divider = source.findViewById(R.id.divider_line);
      }

      @Override
      public void unbind() {
        // The target is nulled before the fields are cleared, so a second unbind call throws
        // IllegalStateException and does not run again.
        MusicianLeagueVideoItemViewBinder.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.imageView = null;
        target.artistView = null;
        target.releaseView = null;
        target.playTimeView = null;
        target.moreBtn = null;
        target.genreView = null;
        target.divider = null;

        super.unbind();
      }
    }
}
