package com.nhn.android.music.chart;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

/**
 * Fills the holder's annotated fields on the UI thread and clears them on unbind.
 */
public class LeagueChartTrackViewBinder$ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
    private LeagueChartTrackViewBinder$ViewHolder holder;

    @UiThread
    public LeagueChartTrackViewBinder$ViewHolder_ViewBinding(LeagueChartTrackViewBinder$ViewHolder holder, View view) {
        // The superclass binds the inherited fields first.
        super(holder, view);
        this.holder = holder;

        // Each lookup throws if the id is missing or has another type, so the layout must contain
        // all six views.
        holder.thumbImageView = Utils.findRequiredViewAsType(view, R.id.track_thumb_view, "field 'thumbImageView'", TrackThumbView.class);
        holder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        holder.subtitle = Utils.findRequiredViewAsType(view, R.id.subtitle, "field 'subtitle'", TextView.class);
        holder.rank = Utils.findRequiredViewAsType(view, R.id.chart_num, "field 'rank'", TextView.class);
        holder.rankVariation = Utils.findRequiredViewAsType(view, R.id.rank_variation, "field 'rankVariation'", TextView.class);
        holder.iconLock = Utils.findRequiredViewAsType(view, R.id.img_lock, "field 'iconLock'", ImageView.class);
    }

    @Override
    public void unbind() {
        LeagueChartTrackViewBinder$ViewHolder holder = this.holder;
        // Unbinding twice is an error rather than a no-op.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Dropping the holder reference first makes a second unbind fail the check above.
            this.holder = null;

            holder.thumbImageView = null;
            holder.title = null;
            holder.subtitle = null;
            holder.rank = null;
            holder.rankVariation = null;
            holder.iconLock = null;

            // Subclass fields are cleared before the superclass clears its own.
            super.unbind();
        }
    }
}
