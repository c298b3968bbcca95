/*
 * Fills one chart track row: onBindAt loads the thumbnail and writes the title, artist and current
 * rank. It shows the rank change as an up or down icon with the amount, or as a NEW mark, and it
 * toggles the rank, the lock icon and enabled text by edit state and streaming availability.
 * Clicks are routed by the id in the second argument to one of three TrackItemListener calls, and
 * touches go to onTrackTouched. ViewHolder inflates the chart row layout and makes a binder around
 * itself. ViewHolder_ViewBinding looks up its six views, and unbind clears them.
 */
package com.nhn.android.music.view.component.list.binder;

import android.graphics.Color;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.StickerUtils;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;
import com.nhn.android.music.view.component.list.TrackItemListener;

import butterknife.BindView;
import butterknife.internal.Utils;

public class DefaultListChartItemViewBinder extends DefaultListComponent<TrackItemListener, Track> {

    private final ViewHolder holder;

    public DefaultListChartItemViewBinder(ViewHolder holder) {
        super(holder);
        this.holder = holder;
    }

    @Override
    protected void onItemClick(View view, int clickViewId, TrackItemListener listener, Track item, int position) {
        // The second argument is compared with view ids: only the more button, the checkable
        // layout and the thumbnail lead to a listener call, and any other id does nothing.
        switch (clickViewId) {
            case R.id.btn_more:
                // The more button reports the same event as a long press on the track.
                listener.onTrackLongPressed(item);
                break;

            case R.id.checkable_layout:
                // Only this case passes the last argument to the listener along with the track.
                listener.onTrackClickAt(item, position);
                break;

            case R.id.track_thumb_view:
                listener.onTrackClick(item);
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean onItemTouch(View rootView, MotionEvent event, TrackItemListener listener, Track item, int position) {
        // The listener's result is returned unchanged as this touch handler's result.
        return listener.onTrackTouched(rootView, event, item, position);
    }

    @Override
    public void onBindAt(TrackItemListener listener, Track item, int position) {
        // The image is drawn into the ImageView inside TrackThumbView, and the request uses the
        // application context.
        MusicGlide.with(ResourceUtils.getAppContext())
                .load(item.getThumbnailImageUrl())
                .defaultOptions()
                .into(holder.trackThumbView.getImageView());

        String title = item.getTrackTitle();

        String artistName = item.getArtistsName();
        int currentRank = item.getCurrentRank();
        
        holder.title.setText(title);
        holder.subtitle.setText(artistName);
        holder.rank.setText(String.valueOf(currentRank));

        // In edit mode the thumbnail has no click listener, so the track_thumb_view case in
        // onItemClick is not reached from it.
        holder.trackThumbView.setOnClickListener(isEditable(listener) ? null : getClickListener());
        StickerUtils.setSticker(holder.trackThumbView, item);
        
        // Every branch sets both the text and the compound drawable, so nothing from an earlier
        // bind of this holder stays.
        if (item.getRankVariation() > 0) {
            holder.rankVariation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_list_top_100_up, 0, 0, 0);
            holder.rankVariation.setText(String.valueOf(item.getRankVariation()));
            holder.rankVariation.setTextColor(Color.parseColor("#10be35"));

        } else if (item.getRankVariation() < 0) {
            holder.rankVariation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_list_top_100_down, 0, 0, 0);
            // A drop is shown as a positive number next to the down icon; for example, -3 becomes
            // 3.
            holder.rankVariation.setText(String.valueOf(item.getRankVariation() * -1));
            holder.rankVariation.setTextColor(Color.parseColor("#858985"));

        } else {
            // With no change, the row shows empty text and no icon.
            holder.rankVariation.setText("");
            holder.rankVariation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // This check runs after the variation, so a new track shows NEW with no icon whatever its
        // variation value is.
        if (item.isNewTrack()) {
            holder.rankVariation.setText("NEW");
            holder.rankVariation.setTextColor(Color.parseColor("#10be35"));
            holder.rankVariation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (isEditable(listener)) {
            // Rank and variation are hidden in edit mode and shown again otherwise, so a holder
            // that leaves edit mode gets them back.
            ViewUtils.setVisibility(View.GONE, holder.rank, holder.rankVariation);
        } else {
            ViewUtils.setVisibility(View.VISIBLE, holder.rank, holder.rankVariation);
        }

        applyAdultIcon(holder.title, item.isAdult());

        setStreamingAvailable(item.isStreamingAvailable());
        
        // The row description receives the raw variation and the new flag, and
        // setRankedContentDescription turns them into wording.
        AccessibilityDescriptions.setRankedContentDescription(holder.getView(), currentRank,
                item.getRankVariation(), item.isNewTrack(), title, artistName);

        // The thumbnail gets its own description: the artist name with parentheses stripped.
        AccessibilityDescriptions.setListDescription(holder.trackThumbView,
                AccessibilityDescriptions.stripParentheses(artistName));
    }

    /**
     * Unavailable tracks show the lock icon and disable both text views; available ones hide the
     * icon and enable the text views again.
     */
    private void setStreamingAvailable(boolean isStreamingAvailable) {

        ViewUtils.setVisible(holder.iconLock, !isStreamingAvailable);
        holder.title.setEnabled(isStreamingAvailable);
        holder.subtitle.setEnabled(isStreamingAvailable);
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()). inflate(R.layout.listitem_default_list_chart, parent, false));
    }

    public static class ViewHolder extends DefaultListViewHolder<TrackItemListener, Track> {

        @BindView(R.id.track_thumb_view)
        public TrackThumbView trackThumbView;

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
        public AbstractItemListener<TrackItemListener, Track> createListener(com.nhn.android.music.view.component.binder.ItemListener listener) {
            // The listener argument is unused; each call builds a new binder around this holder.
            return new DefaultListChartItemViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {

        private ViewHolder holder;

        @UiThread
        public ViewHolder_ViewBinding(ViewHolder holder, View source) {
            super(holder, source);

            this.holder = holder;

            // All six lookups are required, so the layout must contain each id with a matching
            // view type or construction throws.
            holder.trackThumbView = Utils.findRequiredViewAsType(source, R.id.track_thumb_view, "field 'trackThumbView'", TrackThumbView.class);
            holder.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
            holder.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
            holder.rank = Utils.findRequiredViewAsType(source, R.id.chart_num, "field 'rank'", TextView.class);
            holder.rankVariation = Utils.findRequiredViewAsType(source, R.id.rank_variation, "field 'rankVariation'", TextView.class);
            holder.iconLock = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'iconLock'", ImageView.class);
        }

        @Override
        public void unbind() {
            ViewHolder holder = this.holder;
            // A second unbind throws, because the first one cleared the holder reference.
            if (holder == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.holder = null;

            holder.trackThumbView = null;
            holder.title = null;
            holder.subtitle = null;
            holder.rank = null;
            holder.rankVariation = null;
            holder.iconLock = null;

            // The holder's own fields are cleared before the superclass clears the ones it bound.
            super.unbind();
        }
    }
}
