/*
 * Binds one cart track row. ViewHolder holds the row views, ViewHolder_ViewBinding looks them up
 * by id and clears them, and each ViewHolder creates its own CartTrackItemViewBinder as its
 * listener. onBindAt fills the thumbnail, title, artist and adult icon. It then uses the item's
 * cart tab key to pick a state label and decide whether the row is available. It also builds an
 * accessibility description from a selection marker, the title, the subtitle and the state, and
 * keeps the marker in step with the checkbox.
 */
package com.nhn.android.music.mymusic.cart;

import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.CartTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.StickerUtils;
import com.nhn.android.music.view.component.TrackThumbView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.binder.ItemListener;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;

public class CartTrackItemViewBinder extends DefaultListComponent<CartItemView, CartTrack> {

    /**
     * attachToRoot is false, so the parent supplies layout params but the caller attaches the row.
     */
    public static ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_cart_list_track, parent, false));
    }

    /**
     * The same holder given to super, kept with its concrete type so the row-specific fields can
     * be reached.
     */
    final ViewHolder viewHolder;

    public CartTrackItemViewBinder(ViewHolder holder) {
        super(holder);
        this.viewHolder = holder;
    }

    @Override
    protected void onItemClick(View source, int resId, CartItemView item, CartTrack cartTrack, int row) {
        // Only the thumbnail id is handled; clicks reported for any other id do nothing.
        switch (resId) {
            case R.id.track_thumb_view:
                item.showTrack(cartTrack.getTrack());
                break;
        }
    }

    @Override
    public void onBindAt(CartItemView item, CartTrack cartTrack, int position) {
        final Track track = cartTrack.getTrack();

        String title = track.getTrackTitle();
        String subtitle = track.getArtistsName();
        MusicGlide.with(ResourceUtils.getAppContext())
                .load(track.getThumbnailImageUrl())
                .thumbnailOptions()
                .into(viewHolder.thumbnailView.getImageView());

        viewHolder.title.setText(title);
        viewHolder.subtitle.setText(subtitle);
        // In editable mode the listener is removed, so thumbnail taps never open the track.
        viewHolder.thumbnailView.setOnClickListener(isEditable(item) ? null : getClickListener());
        StickerUtils.setSticker(viewHolder.thumbnailView, track);

        // The checkbox is made visible on every bind, whatever the tab.
        ViewUtils.setVisible(viewHolder.checkBox, true);

        applyAdultIcon(viewHolder.title, track.isAdult());

        String cartTabId = item.getCartTabId();
        // With no tab key the state label is hidden. Availability, the checkbox listener and the
        // description are then left untouched.
        if (TextUtils.isEmpty(cartTabId)) {
            ViewUtils.setVisible(viewHolder.state, false);
        } else {
            // An unknown key leaves the state text and availability as an earlier bind set them.
            switch (cartTabId) {
                case "MR":
                    applyRentState(cartTrack);
                    break;
                case "MP3_TICKET":
                    applyMp3TicketState(cartTrack);
                    break;
                case "MP3_EACH":
                    applyMp3EachState(cartTrack);
                    break;
            }

            final String marker = AccessibilityDescriptions.getSelectedDescription();

            // Setting the listener on each bind replaces one from an earlier bind of this view.
            // Checking prepends the marker; unchecking removes every occurrence of it.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String contentDescription = AccessibilityDescriptions.getContentDescriptionText(viewHolder.getView());
                    contentDescription = isChecked
                            ? marker.concat(contentDescription)
                            : contentDescription.replaceAll(marker, "");
                    AccessibilityDescriptions.setJoinedContentDescription(viewHolder.getView(), contentDescription);
                }
            });
            // The first part is the marker only while the box is checked, or empty otherwise. The
            // state text is read after the switch above, so it holds the label just chosen.
            AccessibilityDescriptions.setButtonDescription(viewHolder.getView(),
                    AccessibilityDescriptions.joinWithCommas(viewHolder.checkBox.isChecked() ? marker : "",
                            title,
                            AccessibilityDescriptions.stripParentheses(subtitle),
                            viewHolder.state.getText().toString()
                    ));
        }
    }

    /**
     * Shows the re-rent label when inventory exists and the rent label otherwise; availability
     * follows isMobileDownload alone.
     */
    private void applyRentState(CartTrack cartTrack) {
        if (cartTrack.hasMrInventory()) {
            viewHolder.state.setText(R.string.track_purchase_state_rerent);
        } else {
            viewHolder.state.setText(R.string.track_purchase_state_rent);
        }
        setAvailable(cartTrack.isMobileDownload());
    }

    /**
     * The label checks free first, then inventory. For example, a free track that is in inventory
     * shows the free label. The row is available when inventory and isPlugNotHqs both hold;
     * otherwise isPrddDownload decides.
     */
    private void applyMp3TicketState(CartTrack cartTrack) {
        if (cartTrack.isFree()) {
            viewHolder.state.setText(R.string.track_purchase_state_free);
        } else if (cartTrack.hasInventory()) {
            viewHolder.state.setText(R.string.track_purchase_state_resave);
        } else {
            viewHolder.state.setText(R.string.track_purchase_state_mp3);
        }

        if (cartTrack.hasInventory() && cartTrack.isPlugNotHqs()) {
            setAvailable(true);
        } else {
            setAvailable(cartTrack.isPrddDownload());
        }
    }

    /**
     * Same order as the ticket tab, except an unowned paid track shows its formatted price and the
     * fallback availability is isAoddDownload.
     */
    private void applyMp3EachState(CartTrack cartTrack) {
        if (cartTrack.isFree()) {
            viewHolder.state.setText(R.string.track_purchase_state_free);
        } else if (cartTrack.hasInventory()) {
            viewHolder.state.setText(R.string.track_purchase_state_resave);
        } else {
            viewHolder.state.setText(ResourceUtils.getFormattedString(R.string.cart_price, cartTrack.getItemPrice()));
        }

        if (cartTrack.hasInventory() && cartTrack.isPlugNotHqs()) {
            setAvailable(true);
        } else {
            setAvailable(cartTrack.isAoddDownload());
        }
    }

    /**
     * Both states are written on every call, so a recycled row never keeps an earlier lock icon or
     * disabled text.
     */
    private void setAvailable(boolean available) {
        ViewUtils.setVisible(viewHolder.iconLock, !available);
        viewHolder.title.setEnabled(available);
        viewHolder.subtitle.setEnabled(available);
    }

    public static class ViewHolder extends DefaultListViewHolder<CartItemView, CartTrack> {
        @BindView(R.id.track_thumb_view)
        public TrackThumbView thumbnailView;
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.subtitle)
        public TextView subtitle;
        @BindView(R.id.img_lock)
        public ImageView iconLock;
        @BindView(R.id.cart_item_state)
        public TextView state;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Each holder gets its own binder wrapping itself, so onBindAt and clicks always act on
         * this row's views.
         */
        @Override
        public AbstractItemListener<CartItemView, CartTrack> createListener(ItemListener itemListener) {
            return new CartTrackItemViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {
      private CartTrackItemViewBinder.ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(CartTrackItemViewBinder.ViewHolder target,
          View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type; the
        // quoted name identifies the field in that error.
        target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.track_thumb_view, "field 'thumbnailView'", TrackThumbView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.iconLock = Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'iconLock'", ImageView.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.cart_item_state, "field 'state'", TextView.class);
      }

      @Override
      public void unbind() {
        CartTrackItemViewBinder.ViewHolder target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.thumbnailView = null;
        target.title = null;
        target.subtitle = null;
        target.iconLock = null;
        target.state = null;

        // The subclass fields are nulled first, then the parent clears the bindings it owns.
        super.unbind();
      }
    }
}
