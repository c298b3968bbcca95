package com.nhn.android.music.view.component.list.binder;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.target.StrokedBitmapTarget;
import com.nhn.android.music.glide.transform.StrokedBitmap;
import com.nhn.android.music.model.entry.NewArtist;
import com.nhn.android.music.utils.CountFormatter;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Binds an artist search row that may describe an artist, a musician, or neither.
 */
public class SearchListArtistItemViewBinder extends DefaultListComponent<ItemListener<NewArtist>, NewArtist> {

    public static SearchListArtistItemViewBinder$ViewHolder createViewHolder(ViewGroup parent) {
        return new SearchListArtistItemViewBinder$ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_default_list_artist, parent, false));
    }

    private final SearchListArtistItemViewBinder$ViewHolder viewHolder;

    private DividerDecoration itemDivider;

    public SearchListArtistItemViewBinder(SearchListArtistItemViewBinder$ViewHolder viewHolder) {
        super(viewHolder);

        this.viewHolder = viewHolder;

        // The divider is built once per binder and reused for every image load.
        int itemDecoSize = ResourceUtils.getDimensionPixelSize(R.dimen._1px);
        int itemDecoColor = ResourceUtils.getColor(R.color.black_opa10);
        itemDivider = new DividerDecoration(itemDecoSize, itemDecoColor);
    }

    @Override
    protected void onItemClick(View view, int eventId, ItemListener<NewArtist> listener, NewArtist data,
            int position) {
        // Every event id is forwarded, unlike the lyric and tag binders, which filter by view id.
        listener.onItemUpdated(eventId, data);
    }

    @Override
    protected boolean onItemTouch(View view, MotionEvent event, ItemListener<NewArtist> listener, NewArtist data,
            int position) {
        // The listener's return value decides whether the touch is consumed.
        return listener.onItemTouched(view, event, data);
    }

    @Override
    public void onBindAt(ItemListener<NewArtist> listener, NewArtist artist, int position) {
        // A positive artist id means artist data wins even when a musician is also present.
        boolean artistType = artist.getArtistId() > 0;
        boolean musicianType = artist.getMusician() != null;

        // A null URL stays when neither type applies, leaving only the placeholder drawable shown.
        String thumbUrl = null;
        if (artistType) {
            thumbUrl = artist.getImageUrl();
        } else if (musicianType) {
            thumbUrl = artist.getMusician().getImageUrl();
        }

        // The same divider object is passed both as a transformation and as the stroked target's
        // input.
        MusicGlide.with(ResourceUtils.getAppContext())
                .as(StrokedBitmap.class)
                .roundedOptions(itemDivider)
                .load(thumbUrl)
                .placeholder(R.drawable.tt_ic_hotdj_profile_none)
                .into(new StrokedBitmapTarget(viewHolder.artistImage));

        // The sticker follows the musician check alone, so it can show on rows that render as an
        // artist.
        ViewUtils.setVisible(viewHolder.musicianSticker, musicianType);

        if (artistType) {
            viewHolder.artistName.setText(artist.getArtistName());
            // Counts are formatted as label, space, then the formatted count.
            viewHolder.albumCount.setText(getResources().getString(R.string.item_album) + " " + CountFormatter.formatCount(artist.getAlbumCount()));
            viewHolder.trackCount.setText(getResources().getString(R.string.item_track) + " " + CountFormatter.formatCount(artist.getTrackCount()));
            viewHolder.videoCount.setText(getResources().getString(R.string.item_video) + " " + CountFormatter.formatCount(artist.getVideoCount()));
        } else if (musicianType) {
            viewHolder.artistName.setText(artist.getMusician().getMusicianName());
            // Musicians have no album count here, so a literal 0 is shown without going through
            // the formatter.
            viewHolder.albumCount.setText(getResources().getString(R.string.item_album) + " " + 0);
            viewHolder.trackCount.setText(getResources().getString(R.string.item_track) + " " + CountFormatter.formatCount(artist.getMusician().getTrackCount()));
            viewHolder.videoCount.setText(getResources().getString(R.string.item_video) + " " + CountFormatter.formatCount(artist.getMusician().getVideoCount()));
        } else {
            // Rows with neither type clear the name and show zero counts, so reused rows never
            // keep earlier values.
            viewHolder.artistName.setText("");
            viewHolder.albumCount.setText(getResources().getString(R.string.item_album) + " " + 0);
            viewHolder.trackCount.setText(getResources().getString(R.string.item_track) + " " + 0);
            viewHolder.videoCount.setText(getResources().getString(R.string.item_video) + " " + 0);
        }

    }
}
