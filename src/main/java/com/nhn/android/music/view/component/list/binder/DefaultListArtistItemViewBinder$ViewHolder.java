package com.nhn.android.music.view.component.list.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.NewArtist;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Holds the views of one artist row, which the rank holder extends.
 */
public class DefaultListArtistItemViewBinder$ViewHolder extends DefaultListViewHolder<ItemListener<NewArtist>, NewArtist> {

    @BindView(R.id.artist_image)
    public ImageView artistImage;
    @BindView(R.id.artist)
    public TextView artistName;
    @BindView(R.id.album_count)
    public TextView albumCount;
    @BindView(R.id.track_count)
    public TextView trackCount;
    /**
     * The debut separator is bound as an ImageView, so the layout must use an ImageView for this
     * id.
     */
    @BindView(R.id.separator02)
    public ImageView debutSeparator;
    @BindView(R.id.artist_state)
    public TextView stateText;
    @BindView(R.id.artist_debut)
    public TextView debutText;
    @BindView(R.id.has_submenu_icon)
    public ImageView arrowIcon;

    public DefaultListArtistItemViewBinder$ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Subclasses override this so the matching binder is created for their holder type.
     */
    @Override
    public AbstractItemListener<ItemListener<NewArtist>, NewArtist> createListener(com.nhn.android.music.view.component.binder.ItemListener listener) {
        return new DefaultListArtistItemViewBinder(this);
    }
}
