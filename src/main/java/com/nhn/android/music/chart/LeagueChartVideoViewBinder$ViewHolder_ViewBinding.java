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
 * Fills the video holder's fields on the UI thread and clears them on unbind.
 */
public class LeagueChartVideoViewBinder$ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
    private LeagueChartVideoViewBinder$ViewHolder holder;

    @UiThread
    public LeagueChartVideoViewBinder$ViewHolder_ViewBinding(LeagueChartVideoViewBinder$ViewHolder holder, View view) {
        // The superclass binds its own fields first.
        super(holder, view);
        this.holder = holder;

        // Each lookup throws if the view is missing or of the wrong type, so the layout needs all
        // six ids.
        holder.thumbImageView = Utils.findRequiredViewAsType(view, R.id.track_thumb_view, "field 'thumbImageView'", TrackThumbView.class);
        holder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        holder.subtitle = Utils.findRequiredViewAsType(view, R.id.subtitle, "field 'subtitle'", TextView.class);
        holder.rank = Utils.findRequiredViewAsType(view, R.id.chart_num, "field 'rank'", TextView.class);
        holder.rankVariation = Utils.findRequiredViewAsType(view, R.id.rank_variation, "field 'rankVariation'", TextView.class);
        holder.iconLock = Utils.findRequiredViewAsType(view, R.id.img_lock, "field 'iconLock'", ImageView.class);
    }

    @Override
    public void unbind() {
        LeagueChartVideoViewBinder$ViewHolder holder = this.holder;
        // A second unbind throws instead of passing silently.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the reference first makes any later unbind hit the check above.
            this.holder = null;

            holder.thumbImageView = null;
            holder.title = null;
            holder.subtitle = null;
            holder.rank = null;
            holder.rankVariation = null;
            holder.iconLock = null;

            // Subclass fields are released before the superclass releases its own.
            super.unbind();
        }
    }
}
