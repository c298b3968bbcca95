/*
 * Binds a track row in a default list: a thumbnail loaded with MusicGlide, the title, the artist
 * names, a lock icon, the more button and accessibility descriptions. onItemClick routes clicks by
 * view id to three different TrackItemListener callbacks; onItemTouch forwards touches with the
 * position. The parent DefaultListComponent receives the holder in the constructor and supplies
 * getClickListener, isEditable and applyAdultIcon as used here. ViewHolder_ViewBinding binds the
 * holder's own fields after the parent binding, and unbinds its fields before calling the parent
 * unbind.
 */
package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.StickerUtils;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;
import com.nhn.android.music.view.component.list.TrackItemListener;

import butterknife.BindView;
import butterknife.internal.Utils;

/**
 * One binder per holder: its createListener builds a binder for that holder.
 */
public class DefaultListTrackItemViewBinder extends DefaultListComponent<TrackItemListener, Track> {

    public static ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_default_list_track, parent, false));
    }

    private final ViewHolder viewHolder;

    /**
     * The holder goes to DefaultListComponent and is also kept here, so this class can reach the
     * track-specific fields.
     */
    public DefaultListTrackItemViewBinder(ViewHolder viewHolder) {
        super(viewHolder);
        this.viewHolder = viewHolder;
    }

    @Override
    protected void onItemClick(View view, int eventId, TrackItemListener listener, Track track,
            int position) {
        // Row click reports the track and its position; the more button is treated as a long
        // press; a thumbnail click reports only the track. Any other id is ignored.
        switch (eventId) {
            case R.id.checkable_layout:
                listener.onTrackClickAt(track, position);
                break;
            case R.id.btn_more:
                listener.onTrackLongPressed(track);
                break;
            case R.id.track_thumb_view:
                 listener.onTrackClick(track);
                break;
        }
    }

    @Override
    protected boolean onItemTouch(View view, MotionEvent event, TrackItemListener listener, Track track,
            int position) {
        // The listener's return value decides whether the touch is consumed.
        return listener.onTrackTouched(view, event, track, position);
    }

    @Override
    public void onBindAt(TrackItemListener listener, Track track, int position) {
        String title = track.getTrackTitle();
        String subtitle = track.getArtistsName();

        boolean available = track.isStreamingAvailable();

        // The lock shows only for a track that cannot stream while the list is not in edit mode.
        // Example: available=false and editable=false shows the lock; available=false and
        // editable=true hides it.
        boolean hasIconLock =
                !available && !isEditable(listener);

        // Uses the application context, so the image request is not tied to the row's activity.
        MusicGlide.with(ResourceUtils.getAppContext())
                .load(track.getThumbnailImageUrl())
                .defaultOptions()
                .into(viewHolder.thumbnailView.getImageView());

        viewHolder.title.setText(title);
        viewHolder.subtitle.setText(subtitle);

        // In edit mode the thumbnail gets no click listener, so thumbnail clicks do not reach
        // onItemClick's track_thumb_view case.
        viewHolder.thumbnailView.setOnClickListener(isEditable(listener) ? null : getClickListener());

        StickerUtils.setSticker(viewHolder.thumbnailView, track);

        applyAdultIcon(viewHolder.title, track.isAdult());
        // The enabled state of the title and subtitle follows isStreamingAvailable. It does not
        // depend on edit mode the way the lock does.
        setTextEnabled(track.isStreamingAvailable());

        if (hasIconLock) {
            ViewUtils.setVisible(viewHolder.iconLock, true);
        } else {
            ViewUtils.setVisible(viewHolder.iconLock, false);
        }

        // The more button uses TrackUtils.isStreamingTrack, not isStreamingAvailable. When it is
        // false the button is disabled and drawn at 0.3 alpha; when true it is enabled at full
        // alpha.
        boolean canStreaming = TrackUtils.isStreamingTrack(track);
        ViewUtils.setEnabled(viewHolder.moreButton, canStreaming);
        ViewUtils.setAlpha(viewHolder.moreButton, canStreaming ? 1.0f : 0.3f);

        // The row description includes the lock state; the thumbnail description uses the subtitle
        // with parentheses stripped.
        AccessibilityDescriptions.setPrivateItemDescription(viewHolder.getView(), hasIconLock, title, subtitle);
        AccessibilityDescriptions
                .setListDescription(viewHolder.thumbnailView, AccessibilityDescriptions.stripParentheses(subtitle));
    }

    /**
     * Changes only the two text views; the thumbnail and the more button are handled separately in
     * onBindAt.
     */
    private void setTextEnabled(boolean enabled) {
        viewHolder.title.setEnabled(enabled);
        viewHolder.subtitle.setEnabled(enabled);
    }

    /**
     * Declares only the track-specific views. moreButton and the rest come from
     * DefaultListViewHolder.
     */
    public static class ViewHolder extends DefaultListViewHolder<TrackItemListener, Track> {

            @BindView(R.id.track_thumb_view)
            public TrackThumbView thumbnailView;

            @BindView(R.id.title)
            public TextView title;

            @BindView(R.id.subtitle)
            public TextView subtitle;

            @BindView(R.id.img_lock)
            public ImageView iconLock;

            public ViewHolder(View view) {
                super(view);
            }

            @Override
            public AbstractItemListener<TrackItemListener, Track> createListener(com.nhn.android.music.view.component.binder.ItemListener listener) {
                return new DefaultListTrackItemViewBinder(this);
            }
        }

    /**
     * The parent binding runs first, so inherited fields are set before the track-specific
     * lookups. Any missing id or wrong type throws.
     */
    public static class ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
      private ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(
          ViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.track_thumb_view, "field 'thumbnailView'", TrackThumbView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.iconLock = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'iconLock'", ImageView.class);
      }

      /**
       * Own fields are cleared before super.unbind(), which handles the inherited fields. A second
       * call throws before reaching the parent.
       */
      @Override
      public void unbind() {
        ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.thumbnailView = null;
        target.title = null;
        target.subtitle = null;
        target.iconLock = null;
        super.unbind();
      }
    }
}
