/*
 * Binds one downloaded-track row: thumbnail, title, artist, sticker, adult and lock icons, and the
 * state of the more button. Clicks on the thumbnail, the row and the more button are routed to a
 * TrackItemListener. Each ViewHolder creates its own binder through createListener.
 * ViewHolder_ViewBinding fills the ButterKnife fields the binder reads and clears them again on
 * unbind.
 */
package com.nhn.android.music.mymusic.downloaded;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.StickerUtils;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;
import com.nhn.android.music.view.component.list.TrackItemListener;

public class DownloadedMusicTrackItemViewBinder extends DefaultListComponent<TrackItemListener, DownloadTrack> {

    /**
     * The same holder goes to super and is kept here with its concrete type, so the binder can
     * read its fields.
     */
    private final ViewHolder holder;

    public DownloadedMusicTrackItemViewBinder(ViewHolder holder) {
        super(holder);
        this.holder = holder;
    }

    @Override
    protected void onItemClick(View view, int clickedViewId, TrackItemListener listener, DownloadTrack item, int position) {
        // The clicked view id decides the callback: the thumbnail plays, the checkable row reports
        // its position, and the more button is handled as a long press. Other ids are ignored.
        switch (clickedViewId) {
            case R.id.track_thumb_view:
                listener.onTrackClick(item.getTrack());
                break;
            case R.id.checkable_layout:
                listener.onTrackClickAt(item.getTrack(), position);
                break;
            case R.id.btn_more:
                listener.onTrackLongPressed(item.getTrack());
                break;
        }
    }

    @Override
    public void onBindAt(TrackItemListener listener, DownloadTrack item, int position) {
        Track track = item.getTrack();

        MusicGlide.with(ResourceUtils.getAppContext())
                .load(track.getThumbnailImageUrl())
                .thumbnailOptions()
                .into(holder.thumbnailView.getImageView());

        String name = track.getTrackTitle();
        // Falls back to the track's "displayName" value when the title is null or empty.
        if (TextUtils.isEmpty(name)) {
            name = track.getStringValue("displayName");
        }
        holder.title.setText(name);
        holder.subtitle.setText(track.getArtistsName());

        // While the list is editable, the thumbnail has no click listener. Otherwise it shares the
        // binder's click listener.
        holder.thumbnailView.setOnClickListener(isEditable(listener) ? null : getClickListener());
        StickerUtils.setStickerForTrack(holder.thumbnailView, track, true);

        applyAdultIcon(holder.title, track.isAdult());
        // A track that cannot be streamed shows the lock icon and has its title and subtitle
        // disabled.
        applyStreamingState(track.isStreamingAvailable());

        boolean streamingTrack = TrackUtils.isStreamingTrack(track);
        holder.moreButton.setEnabled(streamingTrack);
        // A non-streaming track gets a disabled more button drawn at 30% opacity. A streaming
        // track gets an enabled button at full opacity.
        ViewCompat.setAlpha(holder.moreButton, streamingTrack ? 1f : 0.3f);
    }

    private void applyStreamingState(boolean streaming) {
        ViewUtils.setVisible(holder.iconLock, !streaming);
        holder.title.setEnabled(streaming);
        holder.subtitle.setEnabled(streaming);
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false, because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_default_list_track, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends DefaultListViewHolder<TrackItemListener, DownloadTrack> {

        @BindView(R.id.track_thumb_view)
        public TrackThumbView thumbnailView;

        @BindView(R.id.title)
        public TextView title;

        @BindView(R.id.subtitle)
        public TextView subtitle;

        @BindView(R.id.img_lock)
        public ImageView iconLock;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public AbstractItemListener<TrackItemListener, DownloadTrack> createComponent(ItemListener itemListener) {
            // The itemListener argument is ignored; each call builds a new binder tied to this
            // holder.
            return new DownloadedMusicTrackItemViewBinder(ViewHolder.this);
        }

        @Override
        public ItemListener createListener(ItemListener itemListener) {
            return createComponent(itemListener);
        }
    }

    /** Binds the @BindView fields of DownloadedMusicTrackItemViewBinder.ViewHolder from its layout; unbind() clears them. */
    public static class ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
      private DownloadedMusicTrackItemViewBinder.ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(DownloadedMusicTrackItemViewBinder.ViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or the
        // view has a different type.
        target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.track_thumb_view, "field 'thumbnailView'", TrackThumbView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.iconLock = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'iconLock'", ImageView.class);
      }

      @Override
      public void unbind() {
        DownloadedMusicTrackItemViewBinder.ViewHolder target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.thumbnailView = null;
        target.title = null;
        target.subtitle = null;
        target.iconLock = null;

        // The base binding is released only after this class's fields are cleared.
        super.unbind();
      }
    }
}
