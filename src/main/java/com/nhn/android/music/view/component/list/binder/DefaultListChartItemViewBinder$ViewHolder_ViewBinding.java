package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

/**
 * Fills the chart holder's fields and clears them again on unbind.
 */
public class DefaultListChartItemViewBinder$ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {

    private DefaultListChartItemViewBinder$ViewHolder holder;

    @UiThread
    public DefaultListChartItemViewBinder$ViewHolder_ViewBinding(DefaultListChartItemViewBinder$ViewHolder holder, View source) {
        super(holder, source);

        this.holder = holder;

        // A missing or wrongly typed view in the chart layout fails here.
        holder.trackThumbView = Utils.findRequiredViewAsType(source, R.id.track_thumb_view, "field 'trackThumbView'", TrackThumbView.class);
        holder.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        holder.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        holder.rank = Utils.findRequiredViewAsType(source, R.id.chart_num, "field 'rank'", TextView.class);
        holder.rankVariation = Utils.findRequiredViewAsType(source, R.id.rank_variation, "field 'rankVariation'", TextView.class);
        holder.iconLock = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'iconLock'", ImageView.class);
    }

    @Override
    public void unbind() {
        DefaultListChartItemViewBinder$ViewHolder holder = this.holder;
        // Calling unbind twice throws.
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

        // The parent bindings are cleared last.
        super.unbind();
    }
}
