/*
 * Shows one local track row with a thumbnail, title, artist names and an adult marker, and turns
 * clicks on the checkable layout into track clicks. onItemClick, overridden from
 * DefaultListComponent, passes a click to TrackItemListener only when its switchValue equals the
 * checkable layout id. onBindAt hides the move and more buttons on every bind, so local track rows
 * never show them. ViewHolder.createListener ties a new binder to each holder.
 */
package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;
import com.nhn.android.music.view.component.list.TrackItemListener;

public class DefaultListLocalTrackItemViewBinder extends DefaultListComponent<TrackItemListener, Track> {

    /**
     * Typed as this class's ViewHolder so onBindAt can use the track-specific fields.
     */
    private final ViewHolder viewHolder;

    public DefaultListLocalTrackItemViewBinder(ViewHolder viewHolder) {
        super(viewHolder);
        this.viewHolder = viewHolder;
    }

    @Override
    protected void onItemClick(View v, int switchValue, TrackItemListener comp, Track data,
                               int position) {
        // Any other switchValue is ignored, so only the checkable layout starts a track click,
        // reported with the row's bound position.
        if (switchValue == R.id.checkable_layout) {
            comp.onTrackClickAt(data, position);
        }
    }

    @Override
    public void onBindAt(TrackItemListener comp, Track track, int position) {
        // The thumbnail is drawn into the ImageView inside TrackThumbView, center-cropped to fill
        // it.
        MusicGlide.with(ResourceUtils.getAppContext()).load(track.getThumbnailImageUrl()).centerCrop().into(
                viewHolder.thumbnailView.getImageView());

        viewHolder.title.setText(track.getTrackTitle());
        viewHolder.subtitle.setText(track.getArtistsName());

        // Both buttons are hidden on each bind, not just once, so a recycled row never shows them.
        ViewUtils.setVisible(viewHolder.moveButton, false);
        ViewUtils.setVisible(viewHolder.moreButton, false);
        // applyAdultIcon gets the title view and this track's adult flag, so the marker follows
        // each bound track.
        applyAdultIcon(viewHolder.title, track.isAdult());
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        // Inflates the default-list track layout with attachToRoot false, so the list adds the row
        // itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.listitem_default_list_track, parent, false));
    }

    public static class ViewHolder extends DefaultListViewHolder<TrackItemListener, Track> {

        @BindView(R.id.track_thumb_view)
        public TrackThumbView thumbnailView;

        @BindView(R.id.title)
        public TextView title;

        @BindView(R.id.subtitle)
        public TextView subtitle;

        @BindView(R.id.img_lock)
        public ImageView iconLock;

        public ViewHolder(View contentView) {
            super(contentView);
        }

        @Override
        public AbstractItemListener<TrackItemListener, Track> createListener(com.nhn.android.music.view.component.binder.ItemListener itemListener) {
            // itemListener is unused; the binder created here works only on this holder.
            return new DefaultListLocalTrackItemViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding
            extends DefaultListViewHolder_ViewBinding {

        private DefaultListLocalTrackItemViewBinder.ViewHolder target;

        @UiThread
        public ViewHolder_ViewBinding(DefaultListLocalTrackItemViewBinder.ViewHolder target,
                View source) {
            super(target, source);
            this.target = target;

            // Each required lookup throws if the id is absent or the view has another class.
            target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.track_thumb_view, "field 'thumbnailView'", TrackThumbView.class);
            target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
            target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
            target.iconLock = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'iconLock'", ImageView.class);
        }

        @Override
        public void unbind() {
            DefaultListLocalTrackItemViewBinder.ViewHolder target = this.target;
            // unbind may run only once; the cleared target makes a second call throw.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.thumbnailView = null;
            target.title = null;
            target.subtitle = null;
            target.iconLock = null;

            // The superclass binding is released after this class's fields are nulled.
            super.unbind();
        }
    }
}
