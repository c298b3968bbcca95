/*
 * Binds one chart row for a track: it loads the album image into the thumbnail with a league
 * sticker, fills in the title, artist, rank and rank change, and routes clicks and touches to a
 * TrackItemListener. ViewHolder inflates the row layout and hands out a new binder tied to itself
 * through createListener. The binder caches that holder so that bind can write into its views.
 * ViewHolder_ViewBinding fills the holder's view fields by resource id and clears them on unbind,
 * so those fields are only usable between the two calls.
 */
package com.nhn.android.music.chart;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.StickerUtils;
import com.nhn.android.music.view.component.TrackThumbView.StickerType;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.list.TrackItemListener;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.BindView;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import android.support.annotation.UiThread;
import butterknife.internal.Utils;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

public class LeagueChartTrackViewBinder extends DefaultListComponent<TrackItemListener, ChartItem> {

    /**
     * The same holder passed to the base class, kept typed so bind can reach the chart-specific
     * views.
     */
    private final ViewHolder viewHolder;

    public LeagueChartTrackViewBinder(ViewHolder viewHolder) {
        super(viewHolder);
        this.viewHolder = viewHolder;
    }

    @Override
    protected void onItemClick(View view, int id, TrackItemListener listener, ChartItem item, int position) {
        Track track = item.getTrack();
        switch (id) {
            case R.id.track_thumb_view:
                listener.onTrackClick(track);
                break;
            case R.id.btn_more:
                listener.onTrackLongPressed(track);
                break;
            case R.id.checkable_layout:
                listener.onTrackClickAt(track, position);
                break;
        }
    }

    @Override
    protected boolean onItemTouch(View view, MotionEvent event, TrackItemListener listener, ChartItem item, int position) {
        // Returns whatever the listener returns, so the listener decides whether the touch is
        // consumed.
        return listener.onTrackTouched(view, event, item.getTrack(), position);
    }

    @Override
    public void bind(TrackItemListener listener, ChartItem item, int position) {
        // Base binding runs first; if the item has no track, the method stops there and no
        // track-specific view is written.
        super.bind(listener, item, position);
        Track track = item.getTrack();
        if (track == null) {
            return;
        }

        MusicGlide.with(ResourceUtils.getAppContext())
                .load(track.getAlbumImageUrl())
                .defaultOptions().into(viewHolder.thumbImageView.getImageView());
        StickerUtils.setStickerType(viewHolder.thumbImageView, StickerType.MUSICIAN_LEAGUE);

        applyAdultIcon(viewHolder.title, track.isAdult());
        applyVideoIcon(viewHolder.title, TextUtils.equals(item.getItemType(), "VIDEO"));
        viewHolder.title.setText(track.getTrackTitle());
        viewHolder.subtitle.setText(track.getArtistsName());
        viewHolder.rank.setText(String.valueOf(track.getCurrentRank()));
        // In edit mode the thumbnail gets no click listener, so tapping it does nothing while
        // editing.
        viewHolder.thumbImageView.setOnClickListener(isEditable(listener) ? null : getClickListener());

        // The sign picks the indicator. For example, 4 shows the up drawable and "4"; -3 shows the
        // down drawable and "3" after multiplying by -1; 0 clears both text and drawable.
        int rankVariation = track.getRankVariation();
        if (rankVariation > 0) {
            viewHolder.rankVariation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_list_top_100_up, 0, 0, 0);
            viewHolder.rankVariation.setText(String.valueOf(rankVariation));
            viewHolder.rankVariation.setTextColor(Color.parseColor("#10be35"));
        } else if (rankVariation < 0) {
            viewHolder.rankVariation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_list_top_100_down, 0, 0, 0);
            viewHolder.rankVariation.setText(String.valueOf(rankVariation * -1));
            viewHolder.rankVariation.setTextColor(Color.parseColor("#858985"));
        } else {
            viewHolder.rankVariation.setText("");
            viewHolder.rankVariation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Runs after the variation branch and overrides it. A new track with variation 5 shows
        // "NEW" with no drawable, whatever the branch above set.
        if (track.isNewTrack()) {
            viewHolder.rankVariation.setText("NEW");
            viewHolder.rankVariation.setTextColor(Color.parseColor("#10be35"));
            viewHolder.rankVariation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Visibility is set both ways on every bind, so a row last bound in edit mode shows its
        // rank again when bound outside it.
        if (isEditable(listener)) {
            ViewUtils.setVisibility(View.GONE, viewHolder.rank, viewHolder.rankVariation);
        } else {
            ViewUtils.setVisibility(View.VISIBLE, viewHolder.rank, viewHolder.rankVariation);
        }

        // The accessibility text gets the signed variation and the new flag, not the text shown on
        // screen.
        AccessibilityDescriptions.setRankedContentDescription(viewHolder.getView()
                , track.getCurrentRank(), rankVariation, track.isNewTrack(), track.getTrackTitle(), track.getArtistsName());
        AccessibilityDescriptions.setArtistDescription(viewHolder.thumbImageView, track.getArtistsName());
    }

    /**
     * Inflates without attaching (false) so the parent supplies only layout parameters.
     */
    public static ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(
                inflater.inflate(R.layout.listitem_default_list_chart, parent, false)
        );
    }

    public static class ViewHolder extends DefaultListViewHolder<TrackItemListener, ChartItem> {

        @BindView(R.id.track_thumb_view)
        public TrackThumbView thumbImageView;

        @BindView(R.id.title)
        public TextView title;

        @BindView(R.id.subtitle)
        public TextView subtitle;

        @BindView(R.id.chart_num)
        public TextView rank;

        @BindView(R.id.rank_variation)
        public TextView rankVariation;

        @BindView(R.id.img_lock)
        public ImageView iconLock;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public ItemListener createListener(ItemListener listener) {
            // The passed listener is not used; each call builds a fresh binder bound to this
            // holder.
            return createChartBinder(listener);
        }

        public AbstractItemListener<TrackItemListener, ChartItem> createChartBinder(ItemListener listener) {
            return new LeagueChartTrackViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
        private ViewHolder holder;

        @UiThread
        public ViewHolder_ViewBinding(ViewHolder holder, View view) {
            super(holder, view);
            this.holder = holder;

            // Each lookup is required: a missing id or a view of another type makes construction
            // throw instead of leaving a null field.
            holder.thumbImageView = Utils.findRequiredViewAsType(view, R.id.track_thumb_view, "field 'thumbImageView'", TrackThumbView.class);
            holder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
            holder.subtitle = Utils.findRequiredViewAsType(view, R.id.subtitle, "field 'subtitle'", TextView.class);
            holder.rank = Utils.findRequiredViewAsType(view, R.id.chart_num, "field 'rank'", TextView.class);
            holder.rankVariation = Utils.findRequiredViewAsType(view, R.id.rank_variation, "field 'rankVariation'", TextView.class);
            holder.iconLock = Utils.findRequiredViewAsType(view, R.id.img_lock, "field 'iconLock'", ImageView.class);
        }

        @Override
        public void unbind() {
            // Clearing the reference before the fields makes a second unbind throw
            // IllegalStateException rather than run twice.
            ViewHolder holder = this.holder;
            if (holder == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.holder = null;

                holder.thumbImageView = null;
                holder.title = null;
                holder.subtitle = null;
                holder.rank = null;
                holder.rankVariation = null;
                holder.iconLock = null;

                // Subclass fields are cleared first, then the base class releases its own
                // bindings.
                super.unbind();
            }
        }
    }
}
