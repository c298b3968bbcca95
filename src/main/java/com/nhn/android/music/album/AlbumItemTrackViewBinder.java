/*
 * Binds one Track to an album track row. onBindAt sets the track number, the represent or
 * top-popular icon, title, artist, the adult icon and an accessibility description. Tracks that
 * cannot be streamed are dimmed and disabled. Taps and touches are routed by view id to the
 * AlbumSortable listener. The nested ViewHolder builds the binder through createTrackBinder so the
 * label subclass can swap it, and ViewHolder_ViewBinding finds the row views by id and clears them
 * on unbind.
 */
package com.nhn.android.music.album;

import android.support.annotation.CallSuper;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.BindView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import android.support.annotation.UiThread;
import butterknife.internal.Utils;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

public class AlbumItemTrackViewBinder extends DefaultListComponent<AlbumSortable, Track> {

    private final ViewHolder viewHolder;

    public static ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_album_end_track, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    public AlbumItemTrackViewBinder(final ViewHolder viewHolder) {
        super(viewHolder);
        this.viewHolder = viewHolder;
    }

    @Override
    protected void onItemClick(View view, int viewId, AlbumSortable listener, Track data, int position) {
        // Only the checkable layout and the more button are handled; other view ids do nothing.
        switch (viewId) {
            case R.id.checkable_layout:
                // A row tap passes the adapter position along with the track.
                listener.onTrackClickAt(data, position);
                break;
            case R.id.btn_more:
                // The more button goes through the listener's long-press path.
                listener.onTrackLongPressed(data);
                break;
        }
    }

    @Override
    protected boolean onItemTouch(final View view, MotionEvent event, AlbumSortable listener, Track data, int position) {
        // The listener's return value decides whether the touch is consumed.
        return listener.onTrackTouched(view, event, data, position);
    }

    @Override
    @CallSuper
    public void onBindAt(AlbumSortable listener, Track data, int position) {
        boolean isEditMode = isEditable(listener);
        final int trackNo = data.getTrackNo();
        final String title = data.getTrackTitle();
        final String artistName = data.getArtistsName();

        // The index shows only in TRACK sort order and outside edit mode.
        ViewUtils.setVisible(viewHolder.albumIndex, listener.getAlbumSort() == AlbumSort.TRACK && !isEditMode);
        ViewUtils.setVisible(viewHolder.iconTitle, data.isRepresent());
        // The represent icon takes priority: the hit icon shows only for tracks that are not the
        // represent track, so at most one of them is visible.
        ViewUtils.setVisible(viewHolder.iconHit, !data.isRepresent() && data.isTopPopular());

        // The index text is set whether or not the index is visible.
        viewHolder.albumIndex.setText(String.valueOf(trackNo));
        viewHolder.title.setText(title);
        viewHolder.subtitle.setText(artistName);
        applyAdultIcon(viewHolder.title, data.isAdult());
        updatePlayableState(data.isStreamingAvailable());

        // The description template receives the track number, the title, and the artist name with
        // markers stripped.
        AccessibilityDescriptions.setResourceContentDescription(viewHolder.getView(),
                R.string.desc_tmpl_item_track, trackNo, title, AccessibilityDescriptions.stripMarkers(artistName));
    }

    /**
     * Both branches set every property: unplayable rows show the lock, drop to 0.8 alpha and
     * disable the text, and playable rows restore alpha 1 and enable it, so a recycled row keeps
     * nothing from its previous track.
     */
    private void updatePlayableState(boolean playable) {
        ViewUtils.setVisible(viewHolder.iconLock, !playable);
        ViewCompat.setAlpha(viewHolder.title, playable ? 1f : 0.8f);
        ViewCompat.setAlpha(viewHolder.subtitle, playable ? 1f : 0.8f);

        viewHolder.title.setEnabled(playable);
        viewHolder.subtitle.setEnabled(playable);
    }

    /**
     * createListener delegates to createTrackBinder, so subclasses override only that factory.
     */
    public static class ViewHolder extends DefaultListViewHolder<AlbumSortable, Track> {

        @BindView(R.id.title)
        public TextView title;

        @BindView(R.id.subtitle)
        public TextView subtitle;

        @BindView(R.id.album_index)
        public TextView albumIndex;

        @BindView(R.id.represent)
        public ImageView iconTitle;

        @BindView(R.id.top_popular)
        public ImageView iconHit;

        @BindView(R.id.img_lock)
        public ImageView iconLock;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The parent listener argument is not used.
         */
        public AbstractItemListener<AlbumSortable, Track> createTrackBinder(ItemListener parent) {
            return new AlbumItemTrackViewBinder(this);
        }

        @Override
        public ItemListener createListener(ItemListener listener) {
            return createTrackBinder(listener);
        }
    }

    /**
     * Looks up each row view by id as a typed required view, and on unbind nulls these fields
     * before clearing the base bindings.
     */
    public static class ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
      private ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(ViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.albumIndex = Utils.findRequiredViewAsType(source, R.id.album_index, "field 'albumIndex'", TextView.class);
        target.iconTitle = Utils.findRequiredViewAsType(source, R.id.represent, "field 'iconTitle'", ImageView.class);
        target.iconHit = Utils.findRequiredViewAsType(source, R.id.top_popular, "field 'iconHit'", ImageView.class);
        target.iconLock = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'iconLock'", ImageView.class);
      }

      @Override
      public void unbind() {
        ViewHolder target = this.target;
        // A second unbind throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.subtitle = null;
        target.albumIndex = null;
        target.iconTitle = null;
        target.iconHit = null;
        target.iconLock = null;

        super.unbind();
      }
    }
}
