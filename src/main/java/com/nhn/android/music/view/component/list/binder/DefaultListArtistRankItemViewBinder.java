/*
 * Adds a rank number to the artist row: onBindAt runs the full artist binding first, then shows
 * chartText with a one-based position and sets a description on the whole row. Its ViewHolder and
 * ViewHolder_ViewBinding extend the artist versions. The artist views are therefore looked up
 * first, and chartText is added on top of them.
 */
package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.NewArtist;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.list.ItemListener;

import butterknife.BindView;
import butterknife.internal.Utils;

public class DefaultListArtistRankItemViewBinder extends DefaultListArtistItemViewBinder {

    /**
     * A second, rank-typed reference to the same holder, because the superclass keeps its own as
     * the artist ViewHolder type in a private field.
     */
    private ViewHolder holder;

    public DefaultListArtistRankItemViewBinder(ViewHolder holder) {
        super(holder);
        this.holder = holder;
    }

    @Override
    public void onBindAt(ItemListener<NewArtist> listener, NewArtist item, int position) {
        super.onBindAt(listener, item, position);

        // Made visible on every bind, since the plain artist row inflates the same layout.
        holder.chartText.setVisibility(View.VISIBLE);
        // Positions start at zero, so position 0 shows rank 1.
        holder.chartText.setText(String.valueOf(position + 1));

        // This is set on the row view after the superclass has set one on the artist image.
        AccessibilityDescriptions.setArtistDescription(holder.getView(), item.getArtistName());
    }

    public static ViewHolder createRankViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_default_list_artist, parent, false));
    }

    public static class ViewHolder extends DefaultListArtistItemViewBinder.ViewHolder {

        @BindView(R.id.chart_num)
        TextView chartText;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public AbstractItemListener<ItemListener<NewArtist>, NewArtist> createListener(com.nhn.android.music.view.component.binder.ItemListener listener) {
            return new DefaultListArtistRankItemViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding
            extends DefaultListArtistItemViewBinder.ViewHolder_ViewBinding {

        private ViewHolder holder;

        @UiThread
        public ViewHolder_ViewBinding(ViewHolder holder, View view) {
            super(holder, view);
            this.holder = holder;

            // The parent constructor has already looked up the eight artist views; only chart_num
            // is looked up here.
            holder.chartText = Utils.findRequiredViewAsType(view, R.id.chart_num, "field 'chartText'", TextView.class);
        }

        @Override
        public void unbind() {
            ViewHolder holder = this.holder;
            if (holder == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // chartText is cleared first; the artist binding then clears its own fields and holder
            // reference.
            this.holder = null;
            holder.chartText = null;

            super.unbind();
        }
    }
}
