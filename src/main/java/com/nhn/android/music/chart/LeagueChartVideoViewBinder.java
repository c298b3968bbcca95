/*
 * Binds one chart row for a video: it loads the video image into the thumbnail with a league
 * sticker, fills in the title, artist, rank and rank change from the video's rank data, and sends
 * clicks to a NewVideoListener. ViewHolder inflates the same chart row layout the track rows use
 * and hands out a new binder through createListener. The binder keeps that holder so that bind can
 * write into its views. ViewHolder_ViewBinding assigns the holder's view fields by id and nulls
 * them on unbind.
 */
package com.nhn.android.music.chart;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.RealVideo;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.StickerUtils;
import com.nhn.android.music.view.component.TrackThumbView.StickerType;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.list.NewVideoListener;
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

public class LeagueChartVideoViewBinder extends DefaultListComponent<NewVideoListener, ChartItem> {

    /**
     * Typed copy of the holder given to the base class, used by bind to reach the chart views.
     */
    private final ViewHolder viewHolder;

    public LeagueChartVideoViewBinder(ViewHolder viewHolder) {
        super(viewHolder);
        this.viewHolder = viewHolder;
    }

    @Override
    protected void onItemClick(View view, int id, NewVideoListener listener, ChartItem item, int position) {
        RealVideo video = item.getVideo();
        switch (id) {
            case R.id.track_thumb_view:
                listener.onVideoRemoved(video);
                break;
            case R.id.btn_more:
                listener.onVideoSelected(video);
                break;
        }
    }

    @Override
    public void bind(NewVideoListener listener, ChartItem item, int position) {
        // After the base binding, a row with no video stops here and no video-specific view is
        // written.
        super.bind(listener, item, position);
        RealVideo video = item.getVideo();
        if (video == null) {
            return;
        }

        // Read once and reused for the indicator and the accessibility text.
        int rankVariation = video.getRank().getRankVariation();

        MusicGlide.with(ResourceUtils.getAppContext())
                .load(video.getImageUrl())
                .defaultOptions().into(viewHolder.thumbImageView.getImageView());
        StickerUtils.setStickerType(viewHolder.thumbImageView, StickerType.MUSICIAN_LEAGUE);
        applyAdultIcon(viewHolder.title, video.isAdult());
        applyVideoIcon(viewHolder.title, TextUtils.equals(item.getItemType(), "VIDEO"));
        viewHolder.title.setText(video.getTitle());
        viewHolder.subtitle.setText(video.getArtistName());
        viewHolder.rank.setText(String.valueOf(video.getRank().getCurrentRank()));
        // Edit mode leaves the thumbnail without a click listener.
        viewHolder.thumbImageView.setOnClickListener(isEditable(listener) ? null : getClickListener());

        // A positive value shows the up drawable and the number. A negative one shows the down
        // drawable and its absolute value, for example -2 shows "2". Zero clears text and
        // drawable.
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

        // Applied after the variation branch, so a new entry always ends as "NEW" with no
        // drawable.
        if (video.getRank().isNew()) {
            viewHolder.rankVariation.setText("NEW");
            viewHolder.rankVariation.setTextColor(Color.parseColor("#10be35"));
            viewHolder.rankVariation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Both states are set on each bind so a reused row never keeps the previous visibility.
        if (isEditable(listener)) {
            ViewUtils.setVisibility(View.GONE, viewHolder.rank, viewHolder.rankVariation);
        } else {
            ViewUtils.setVisibility(View.VISIBLE, viewHolder.rank, viewHolder.rankVariation);
        }

        // A whole-row click listener is set only for items typed "VIDEO". Other rows keep whatever
        // listener the item view already had.
        if (TextUtils.equals(item.getItemType(), "VIDEO")) {
            viewHolder.itemView.setOnClickListener(view -> onVideoClick(listener, video, view));
        }

        // Accessibility uses the signed variation and the new flag, not the visible "NEW" or
        // absolute value.
        AccessibilityDescriptions.setRankedContentDescription(viewHolder.getView()
                , video.getRank().getCurrentRank(), rankVariation, video.getRank().isNew(), video.getTitle(), video.getArtistName());
        AccessibilityDescriptions.setArtistDescription(viewHolder.thumbImageView, video.getArtistName());
    }

    /**
     * Row clicks end here and call onVideoAdded with the bound video.
     */
    private static void onVideoClick(NewVideoListener listener, RealVideo video, View v) {
        listener.onVideoAdded(video);
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The parent is used only for layout parameters, since the view is not attached here.
        return new ViewHolder(
                inflater.inflate(R.layout.listitem_default_list_chart, parent, false));
    }

    public static class ViewHolder extends DefaultListViewHolder<NewVideoListener, ChartItem> {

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
            // Ignores its argument and returns a new binder tied to this holder.
            return createChartBinder(listener);
        }

        public AbstractItemListener<NewVideoListener, ChartItem> createChartBinder(ItemListener listener) {
            return new LeagueChartVideoViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
        private ViewHolder holder;

        @UiThread
        public ViewHolder_ViewBinding(ViewHolder holder, View view) {
            super(holder, view);
            this.holder = holder;

            // Required lookups: a missing view or a wrong type throws here, so bind never sees a
            // null field after construction.
            holder.thumbImageView = Utils.findRequiredViewAsType(view, R.id.track_thumb_view, "field 'thumbImageView'", TrackThumbView.class);
            holder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
            holder.subtitle = Utils.findRequiredViewAsType(view, R.id.subtitle, "field 'subtitle'", TextView.class);
            holder.rank = Utils.findRequiredViewAsType(view, R.id.chart_num, "field 'rank'", TextView.class);
            holder.rankVariation = Utils.findRequiredViewAsType(view, R.id.rank_variation, "field 'rankVariation'", TextView.class);
            holder.iconLock = Utils.findRequiredViewAsType(view, R.id.img_lock, "field 'iconLock'", ImageView.class);
        }

        @Override
        public void unbind() {
            // The holder reference is cleared first, so calling unbind a second time throws.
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

                // The base class clears its own bindings only after this class's fields are
                // nulled.
                super.unbind();
            }
        }
    }
}
