/*
 * Row view for one track in a pager; it inflates a track item layout with a fixed height and, on
 * setTrack, shows the title, artist names and a center-cropped thumbnail. A WidthBalancer splits
 * the space left after padding and the album image between title and artist, 0.6 to 0.4. It uses
 * their measured text widths to set each view's maximum width.
 */
package com.nhn.android.music.tag.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.DisplayUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.WidthBalancer;

class TrackPagerItemView extends RelativeLayout {

    ImageView thumbnailImage;
    TextView titleView;
    TextView artistView;
    public WidthBalancer ellipsizer;
    private Track track;

    public TrackPagerItemView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.listitem_musician_track_item, this);
        // The height comes from the title_edit_btn_width dimension, while the width fills the
        // parent.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.title_edit_btn_width));
        setLayoutParams(lp);
        thumbnailImage = (ImageView)findViewById(R.id.thumbnail_image);
        titleView = (TextView)findViewById(R.id.title);
        artistView = (TextView)findViewById(R.id.artist);
        // getAvailableWidth is based on screen width, not on this view's size, so it gives a value
        // before any layout has happened.
        ellipsizer = new WidthBalancer(getAvailableWidth(), 0.6f, 0.4f);
    }


    private void bindTrack() {
        if (track == null) {
            return;
        }

        applyEllipsize();

        titleView.setText(track.getTrackTitle());
        artistView.setText(track.getArtistsName());
        MusicGlide.with(ResourceUtils.getAppContext()).load(track.getThumbnailImageUrl()).centerCrop().into(thumbnailImage);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only real resizes update the base width; the first layout, where oldw is 0, keeps the
        // screen-based value.
        if (w > 0 && oldw > 0 && ellipsizer != null) {
            ellipsizer.setBaseWidth(getAvailableWidth());
        }

    }

    public int getAvailableWidth() {
        // For example, a 1080 px screen with 16 px padding and a 120 px album image gives 1080 -
        // (64 + 120) = 896 px.
        return DisplayUtils.getScreenWidth(getContext())
               - (getResources().getDimensionPixelSize(R.dimen.musicians_track_pager_padding) * 4
                  + getResources().getDimensionPixelSize(R.dimen.musicians_album_image_size)
                 );
    }


    public void applyEllipsize() {
        // Must run after a track is set, since it measures the track's own strings with each
        // view's paint.
        float first = titleView.getPaint().measureText(track.getTrackTitle());
        float second = artistView.getPaint().measureText(track.getArtistsName());

        ellipsizer.setFirstMeasuredRatio(first);
        ellipsizer.setSecondMeasuredRatio(second);

        // Maximum widths change only when balanceWidths returns true; otherwise the earlier limits
        // stay in place.
        boolean result = ellipsizer.balanceWidths();

        if (result) {
            titleView.setMaxWidth(ellipsizer.getFirstMaxWidth());
            artistView.setMaxWidth(ellipsizer.getSecondMaxWidth());
        }
    }


    public void setTrack(int index, Track track) {
        // A null track leaves the current binding in place.
        if (track == null) {
            return;
        }

        this.track = track;
        bindTrack();
    }
}
