/*
 * Adds a date label to the purchase track row: it binds everything PurchaseItemViewBinder binds,
 * then shows the track's inventory registration date. The adapter uses this row for the first
 * track of each date group, so the label works as a date header inside the row. Its ViewHolder and
 * ViewHolder_ViewBinding extend the item versions and add only the label view.
 */
package com.nhn.android.music.mymusic.purchase;

import android.support.annotation.UiThread;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.DateTimeUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.TrackItemListener;

public class PurchaseLabelViewBinder extends PurchaseItemViewBinder {

    private final ViewHolder labelHolder;

    public PurchaseLabelViewBinder(final ViewHolder aViewHolder) {
        super(aViewHolder);

        labelHolder = aViewHolder;
    }

    @Override
    public void onBindAt(TrackItemListener listener, final Track track, final int listPosition) {
        // Super runs first so the shared views are bound before the label. The registration date
        // is parsed to a Time and formatted as full date text.
        super.onBindAt(listener, track, listPosition);

        final Time date = DateTimeUtils.parseTime(track.getInventoryRegistDate());
        String dateText = DateTimeUtils.formatDate(date);

        labelHolder.label.setText(dateText);
    }

    public static ViewHolder createLabelViewHolder(final ViewGroup parent) {
        // This layout must contain every view the inherited binding requires, plus the label.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_default_purchase_list_track_label, parent, false);

        return new ViewHolder(view);
    }

    public static class ViewHolder extends PurchaseItemViewBinder.ViewHolder {

        @BindView(R.id.label)
        public TextView label;

        public ViewHolder(View aView) {
            super(aView);
        }

        @Override
        public AbstractItemListener<TrackItemListener, Track> newBinder(ItemListener itemListener) {
            // Overrides newBinder so the inherited createListener builds a label binder for this
            // holder.
            return new PurchaseLabelViewBinder(this);
        }

        @Override
        public ItemListener createListener(ItemListener itemListener) {
            return newBinder(itemListener);
        }
    }

    public static class ViewHolder_ViewBinding extends PurchaseItemViewBinder.ViewHolder_ViewBinding {

        private ViewHolder holder;

        @UiThread
        public ViewHolder_ViewBinding(ViewHolder target, View view) {
            super(target, view);

            this.holder = target;
            target.label = Utils.findRequiredViewAsType(view, R.id.label, "field 'label'", TextView.class);
        }

        @Override
        public void unbind() {
            // Clears only the label, then lets the parent binding clear the shared views; a second
            // call throws.
            ViewHolder target = this.holder;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.holder = null;
                target.label = null;

                super.unbind();
            }
        }
    }
}
