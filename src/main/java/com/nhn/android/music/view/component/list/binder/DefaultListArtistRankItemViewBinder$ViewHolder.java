package com.nhn.android.music.view.component.list.binder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.NewArtist;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Adds the rank view to the artist holder; its field is package-private, so only classes in this
 * package can reach it.
 */
public class DefaultListArtistRankItemViewBinder$ViewHolder extends DefaultListArtistItemViewBinder.ViewHolder {

    @BindView(R.id.chart_num)
    TextView chartText;

    public DefaultListArtistRankItemViewBinder$ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Returns the rank binder so that ranked rows get numbered.
     */
    @Override
    public AbstractItemListener<ItemListener<NewArtist>, NewArtist> createListener(com.nhn.android.music.view.component.binder.ItemListener listener) {
        return new DefaultListArtistRankItemViewBinder(this);
    }
}
