package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.nhn.android.music.R;

/**
 * Binds the rank view on top of the artist bindings.
 */
public class DefaultListArtistRankItemViewBinder$ViewHolder_ViewBinding
        extends DefaultListArtistItemViewBinder.ViewHolder_ViewBinding {

    private DefaultListArtistRankItemViewBinder$ViewHolder holder;

    @UiThread
    public DefaultListArtistRankItemViewBinder$ViewHolder_ViewBinding(DefaultListArtistRankItemViewBinder$ViewHolder holder, View view) {
        // The parent binding fills the artist fields before this class looks up the rank field.
        super(holder, view);
        this.holder = holder;

        holder.chartText = Utils.findRequiredViewAsType(view, R.id.chart_num, "field 'chartText'", TextView.class);
    }

    @Override
    public void unbind() {
        DefaultListArtistRankItemViewBinder$ViewHolder holder = this.holder;
        // Each level keeps its own holder reference, so this check covers only this level.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.chartText = null;

        // The artist fields are cleared by the parent, after this class's field.
        super.unbind();
    }
}
