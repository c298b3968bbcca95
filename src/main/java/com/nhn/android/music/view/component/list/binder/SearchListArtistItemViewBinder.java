/*
 * Binds an artist search result row from a NewArtist. The row is either a regular artist, a
 * musician entry, or neither, and that choice sets the thumbnail URL, the name and the album,
 * track and video counts. The thumbnail loads as a StrokedBitmap with rounded options built from a
 * 1px divider decoration created in the constructor. Every click is forwarded to
 * ItemListener.onItemUpdated whatever its event id; touches go to onItemTouched.
 * ViewHolder_ViewBinding binds six fields on top of the DefaultListViewHolder binding and clears
 * them before the parent unbind.
 */
package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.target.StrokedBitmapTarget;
import com.nhn.android.music.glide.transform.StrokedBitmap;
import com.nhn.android.music.model.entry.NewArtist;
import com.nhn.android.music.utils.CountFormatter;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;
import com.nhn.android.music.view.component.list.ItemListener;

import butterknife.BindView;
import butterknife.internal.Utils;

/**
 * Click and touch dispatch come from DefaultListComponent. This class supplies only the handlers
 * and the binding.
 */
public class SearchListArtistItemViewBinder extends DefaultListComponent<ItemListener<NewArtist>, NewArtist> {

    public static ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_default_list_artist, parent, false));
    }

    /**
     * The same holder passed to the parent constructor, kept here for the artist-specific fields.
     */
    private final ViewHolder viewHolder;

    /**
     * Built once per binder: 1px thick in the black_opa10 colour. It is passed to roundedOptions
     * for every thumbnail load.
     */
    private DividerDecoration itemDivider;

    public SearchListArtistItemViewBinder(ViewHolder viewHolder) {
        super(viewHolder);

        this.viewHolder = viewHolder;

        int itemDecoSize = ResourceUtils.getDimensionPixelSize(R.dimen._1px);
        int itemDecoColor = ResourceUtils.getColor(R.color.black_opa10);
        itemDivider = new DividerDecoration(itemDecoSize, itemDecoColor);
    }

    @Override
    protected void onItemClick(View view, int eventId, ItemListener<NewArtist> listener, NewArtist data,
            int position) {
        // There is no switch on eventId: every click id is passed through, and the listener tells
        // them apart.
        listener.onItemUpdated(eventId, data);
    }

    @Override
    protected boolean onItemTouch(View view, MotionEvent event, ItemListener<NewArtist> listener, NewArtist data,
            int position) {
        // Returns the listener's result, so the listener decides whether the touch is consumed.
        return listener.onItemTouched(view, event, data);
    }

    @Override
    public void onBindAt(ItemListener<NewArtist> listener, NewArtist artist, int position) {
        // A positive artist id marks a regular artist; 0 or below does not.
        boolean artistType = artist.getArtistId() > 0;
        // A musician can be present even when artistType is true. The artist branches below take
        // precedence in that case.
        boolean musicianType = artist.getMusician() != null;

        // Stays null when the entry is neither an artist nor a musician.
        String thumbUrl = null;
        if (artistType) {
            thumbUrl = artist.getImageUrl();
        } else if (musicianType) {
            thumbUrl = artist.getMusician().getImageUrl();
        }

        // Uses the application context and a StrokedBitmapTarget over artistImage, so the stroke
        // comes from the divider passed to roundedOptions.
        MusicGlide.with(ResourceUtils.getAppContext())
                .as(StrokedBitmap.class)
                .roundedOptions(itemDivider)
                .load(thumbUrl)
                .placeholder(R.drawable.tt_ic_hotdj_profile_none)
                .into(new StrokedBitmapTarget(viewHolder.artistImage));

        // The sticker follows musicianType alone. An entry with artistId 5 and a musician shows
        // artist data but still shows the sticker.
        ViewUtils.setVisible(viewHolder.musicianSticker, musicianType);

        if (artistType) {
            viewHolder.artistName.setText(artist.getArtistName());
            // Each count line is the label string, a space, and the formatted count, e.g. the
            // album label, " ", and CountFormatter.formatCount(albumCount).
            viewHolder.albumCount.setText(getResources().getString(R.string.item_album) + " " + CountFormatter.formatCount(artist.getAlbumCount()));
            viewHolder.trackCount.setText(getResources().getString(R.string.item_track) + " " + CountFormatter.formatCount(artist.getTrackCount()));
            viewHolder.videoCount.setText(getResources().getString(R.string.item_video) + " " + CountFormatter.formatCount(artist.getVideoCount()));
        } else if (musicianType) {
            viewHolder.artistName.setText(artist.getMusician().getMusicianName());
            // A musician entry has no album count here, so the album line shows a literal 0.
            viewHolder.albumCount.setText(getResources().getString(R.string.item_album) + " " + 0);
            viewHolder.trackCount.setText(getResources().getString(R.string.item_track) + " " + CountFormatter.formatCount(artist.getMusician().getTrackCount()));
            viewHolder.videoCount.setText(getResources().getString(R.string.item_video) + " " + CountFormatter.formatCount(artist.getMusician().getVideoCount()));
        } else {
            // With neither type, the name is emptied and every count shows 0, so a recycled row
            // keeps nothing from its previous artist.
            viewHolder.artistName.setText("");
            viewHolder.albumCount.setText(getResources().getString(R.string.item_album) + " " + 0);
            viewHolder.trackCount.setText(getResources().getString(R.string.item_track) + " " + 0);
            viewHolder.videoCount.setText(getResources().getString(R.string.item_video) + " " + 0);
        }

    }

    /**
     * Declares the artist-specific views. The super constructor and DefaultListViewHolder handle
     * the rest.
     */
    public static class ViewHolder extends DefaultListViewHolder<ItemListener<NewArtist>, NewArtist> {

            @BindView(R.id.musician_league_sticker)
            public View musicianSticker;

            @BindView(R.id.artist_image)
            public ImageView artistImage;

            @BindView(R.id.artist)
            public TextView artistName;

            @BindView(R.id.album_count)
            public TextView albumCount;

            @BindView(R.id.track_count)
            public TextView trackCount;

            /**
             * Bound to the artist_state id but filled with the video count in onBindAt.
             */
            @BindView(R.id.artist_state)
            public TextView videoCount;


            public ViewHolder(View view) {
                super(view);
            }

            @Override
            public AbstractItemListener<ItemListener<NewArtist>, NewArtist> createListener(com.nhn.android.music.view.component.binder.ItemListener listener) {
                // The ItemListener argument is unused. Each call makes a new binder, and with it a
                // new divider decoration.
                return new SearchListArtistItemViewBinder(this);
            }
        }

    public static class ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
      private ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(
          ViewHolder target, View source) {
        // The parent binding runs first, then the artist fields. Each lookup throws if its id is
        // missing.
        super(target, source);
        this.target = target;

        // findRequiredView is used without a type because the field is a plain View.
        target.musicianSticker = Utils.findRequiredView(source, R.id.musician_league_sticker, "field 'musicianSticker'");
        target.artistImage = Utils.findRequiredViewAsType(source, R.id.artist_image, "field 'artistImage'", ImageView.class);
        target.artistName = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artistName'", TextView.class);
        target.albumCount = Utils.findRequiredViewAsType(source, R.id.album_count, "field 'albumCount'", TextView.class);
        target.trackCount = Utils.findRequiredViewAsType(source, R.id.track_count, "field 'trackCount'", TextView.class);
        target.videoCount = Utils.findRequiredViewAsType(source, R.id.artist_state, "field 'videoCount'", TextView.class);
      }

      /**
       * Clears its own fields and then calls super.unbind(). A second call throws before reaching
       * the parent.
       */
      @Override
      public void unbind() {
        ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.musicianSticker = null;
        target.artistImage = null;
        target.artistName = null;
        target.albumCount = null;
        target.trackCount = null;
        target.videoCount = null;
        super.unbind();
      }
    }
}
