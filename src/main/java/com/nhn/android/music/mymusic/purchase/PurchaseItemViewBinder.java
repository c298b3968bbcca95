/*
 * Binds one track row in the purchase-history lists: the thumbnail, title, artist, gift and lock
 * icons, and a sticker on the thumbnail. The sticker depends on the tab the track came from.
 * onBindAt reads that tab from the "tabType" value that PurchaseRentListAdapter stamps on each
 * track. It then hands off to updateRentSticker or updatePurchaseSticker, or sets the league
 * sticker directly. The nested ViewHolder creates its own binder through newBinder, and
 * ViewHolder_ViewBinding fills and clears the holder's view fields, while onItemClick turns row,
 * more-button and thumbnail clicks into TrackItemListener calls.
 */
package com.nhn.android.music.mymusic.purchase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.text.format.Time;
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
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.DateTimeUtils;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.StickerUtils;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;
import com.nhn.android.music.view.component.list.TrackItemListener;

import java.util.Date;

public class PurchaseItemViewBinder extends DefaultListComponent<TrackItemListener, Track> {

    /**
     * The same holder that was passed to the super constructor, kept with its concrete type so the
     * binder can reach the purchase-specific views.
     */
    private final ViewHolder viewHolder;

    public PurchaseItemViewBinder(final ViewHolder aViewHolder) {
        super(aViewHolder);

        viewHolder = aViewHolder;
    }

    @Override
    protected void onItemClick(View view, int actionType, TrackItemListener listener, Track item, int position) {
        switch (actionType) {
            case R.id.checkable_layout:
                listener.onTrackClickAt(item, position);
                break;

            case R.id.btn_more:
                listener.onTrackLongPressed(item);
                break;

            case R.id.track_thumb_view:
                listener.onTrackClick(item);
                break;

            default:
                break;
        }
    }

    /**
     * Rent sticker rules: a live right with an expiry date shows that date in short form, or
     * EXPIRED once the date is past. A dead right, or one with no expiry date, shows EXPIRED.
     */
    private void updateRentSticker(Track data) {
        String rightExpireDate = data.getRightExpireDate();

        if (data.isRightAlive() && !TextUtils.isEmpty(rightExpireDate)) {
            Time expireDate = DateTimeUtils.parseTime(rightExpireDate);
            Time now = DateTimeUtils.toTime(new Date());

            // Time.compare is negative when expireDate is earlier than now. An expiry one minute
            // ago gives EXPIRED, and one in the future gives the usable-period sticker with its
            // date text.
            if (Time.compare(expireDate, now) < 0) {
                StickerUtils.setStickerType(viewHolder.trackThumbView, TrackThumbView.StickerType.EXPIRED);
            } else {
                StickerUtils.setStickerText(viewHolder.trackThumbView, TrackThumbView.StickerType.RENT_USABLE_PERIOD,
                        DateTimeUtils.formatShortDate(expireDate));
            }
        } else {
            StickerUtils.setStickerType(viewHolder.trackThumbView, TrackThumbView.StickerType.EXPIRED);
        }
    }

    /**
     * Purchase sticker rules: a live right, or one with no expiry date, is checked for HQS, then
     * plug album, then falls back to UNDEFINED, in that order, so an HQS plug-album track shows
     * HQS. A dead right with a date shows EXPIRED if the date is past and UNDEFINED otherwise.
     */
    private void updatePurchaseSticker(Track track) {
        String rightExpireDate = track.getRightExpireDate();

        if (track.isRightAlive() || TextUtils.isEmpty(rightExpireDate)) {
            if (track.isHqs()) {
                StickerUtils.setStickerType(viewHolder.trackThumbView, TrackThumbView.StickerType.HQS);
            } else if (track.isPlugAlbum()) {
                StickerUtils.setStickerType(viewHolder.trackThumbView, TrackThumbView.StickerType.MUSIC_PLUG);
            } else {
                StickerUtils.setStickerType(viewHolder.trackThumbView, TrackThumbView.StickerType.UNDEFINED);
            }
        } else {
            Time expireDate = DateTimeUtils.parseTime(rightExpireDate);
            Time now = DateTimeUtils.toTime(new Date());

            if (Time.compare(expireDate, now) < 0) {
                StickerUtils.setStickerType(viewHolder.trackThumbView, TrackThumbView.StickerType.EXPIRED);
            } else {
                StickerUtils.setStickerType(viewHolder.trackThumbView, TrackThumbView.StickerType.UNDEFINED);
            }
        }
    }

    /**
     * Overrides must call this so the shared row views are bound; PurchaseLabelViewBinder calls it
     * before setting its label.
     */
    @CallSuper
    @Override
    public void onBindAt(final TrackItemListener listener, final Track track, final int listPosition) {
        String trackTitle = track.getTrackTitle();
        String artistName = track.getArtistsName();
        MusicGlide.with(ResourceUtils.getAppContext())
                .load(track.getThumbnailImageUrl())
                .thumbnailOptions()
                .into(viewHolder.trackThumbView.getImageView());

        // When isEditable(listener) is true the thumbnail gets no listener, so the thumbnail
        // branch of onItemClick cannot fire while editing. Rows are reused, so this is reset on
        // every bind.
        viewHolder.trackThumbView.setOnClickListener(isEditable(listener) ? null : getClickListener());
        ViewUtils.setVisible(viewHolder.iconGift, track.isGift());
        viewHolder.title.setText(trackTitle);
        viewHolder.subtitle.setText(artistName);

        // the tab type is attached to each track by PurchaseRentListAdapter
        final String tabType = track.getStringValue("tabType");
        // tabType must name a PurchaseRentTabType constant, because Enum.valueOf throws on null or
        // on an unknown name.
        if (PurchaseRentTabType.valueOf(tabType) == PurchaseRentTabType.RENT) {
            updateRentSticker(track);
        } else if (PurchaseRentTabType.valueOf(tabType) == PurchaseRentTabType.PURCHASE) {
            updatePurchaseSticker(track);
        } else if (PurchaseRentTabType.valueOf(tabType) == PurchaseRentTabType.ML) {
            StickerUtils.setStickerType(viewHolder.trackThumbView, TrackThumbView.StickerType.MUSICIAN_LEAGUE);
        }

        applyAdultIcon(viewHolder.title, track.isAdult());

        updateStreamingState(track.isStreamingAvailable());

        AccessibilityDescriptions.setItemDescription(viewHolder.getView(), trackTitle, artistName);
    }

    /**
     * Unstreamable tracks show the lock icon and disable title and subtitle; streamable ones hide
     * the lock and re-enable both, which matters because holders are reused.
     */
    private void updateStreamingState(boolean isStreaminingAvailable) {
        ViewUtils.setVisible(viewHolder.iconLock, !isStreaminingAvailable);
        viewHolder.title.setEnabled(isStreaminingAvailable);
        viewHolder.subtitle.setEnabled(isStreaminingAvailable);
    }

    /**
     * Inflates the standard track row without attaching it, leaving attachment to the
     * RecyclerView.
     */
    public static ViewHolder createViewHolder(final ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_default_list_track, parent,
                false);

        return new ViewHolder(view);
    }

    /**
     * Holder for the standard track row; its view fields are set by ViewHolder_ViewBinding and are
     * null after unbind.
     */
    public static class ViewHolder extends DefaultListViewHolder<TrackItemListener, Track> {

        @BindView(R.id.track_thumb_view)
        public TrackThumbView trackThumbView;
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.subtitle)
        public TextView subtitle;
        @BindView(R.id.img_lock)
        public ImageView iconLock;
        @BindView(R.id.img_present)
        public ImageView iconGift;

        public ViewHolder(View aView) {
            super(aView);
        }

        /**
         * Ignores itemListener and wraps this holder in a new binder; subclasses override this to
         * supply their own binder type.
         */
        public AbstractItemListener<TrackItemListener, Track> newBinder(ItemListener itemListener) {
            return new PurchaseItemViewBinder(this);
        }

        @Override
        public ItemListener createListener(ItemListener itemListener) {
            // Delegates to newBinder, so overriding newBinder alone changes what createListener
            // returns.
            return newBinder(itemListener);
        }
    }

    /**
     * Looks up each required view by id; Butter Knife's findRequiredViewAsType throws when the
     * layout lacks the view or it has another type.
     */
    public static class ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {

        private ViewHolder holder;

        @UiThread
        public ViewHolder_ViewBinding(ViewHolder target, View view) {
            super(target, view);

            this.holder = target;

            target.trackThumbView = Utils.findRequiredViewAsType(view, R.id.track_thumb_view, "field 'trackThumbView'", TrackThumbView.class);
            target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
            target.subtitle = Utils.findRequiredViewAsType(view, R.id.subtitle, "field 'subtitle'", TextView.class);
            target.iconLock = Utils.findRequiredViewAsType(view, R.id.img_lock, "field 'iconLock'", ImageView.class);
            target.iconGift = Utils.findRequiredViewAsType(view, R.id.img_present, "field 'iconGift'", ImageView.class);
        }

        @Override
        public void unbind() {
            // Clears this class's fields before calling super.unbind. A second call finds holder
            // null and throws.
            ViewHolder target = this.holder;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.holder = null;

                target.trackThumbView = null;
                target.title = null;
                target.subtitle = null;
                target.iconLock = null;
                target.iconGift = null;

                super.unbind();
            }
        }
    }
}
