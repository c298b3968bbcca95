/*
 * Fills one artist row: onBindAt loads a stroked, rounded profile image, writes the name, the
 * album and track counts and a group or debut label, and decides whether the debut details and the
 * arrow are visible. The constructor builds one DividerDecoration per binder, and every image
 * request made by that binder reuses it. A click is reported to the ItemListener as an update.
 * ViewHolder inflates the artist row layout and creates a binder around itself.
 * ViewHolder_ViewBinding fills its eight view fields and unbind clears them. The rank binder
 * extends both the holder and the binding, and it calls this onBindAt before adding its own view.
 */
package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.target.StrokedBitmapTarget;
import com.nhn.android.music.glide.transform.StrokedBitmap;
import com.nhn.android.music.model.entry.NewArtist;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.CountFormatter;
import com.nhn.android.music.utils.DeviceUtils;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;
import com.nhn.android.music.view.component.list.ItemListener;

import butterknife.BindView;
import butterknife.internal.Utils;

public class DefaultListArtistItemViewBinder extends DefaultListComponent<ItemListener<NewArtist>, NewArtist> {

    /**
     * Kept with its concrete type so onBindAt can reach the artist row's views, including when a
     * subclass calls it through super.onBindAt.
     */
    private final ViewHolder holder;
    /**
     * Built once from a 1 px dimension and the black_opa10 color, then handed to roundedOptions on
     * every image load.
     */
    private DividerDecoration divider;

    public DefaultListArtistItemViewBinder(ViewHolder holder) {
        super(holder);
        this.holder = holder;

        final int dividerHeight = ResourceUtils.getDimensionPixelSize(R.dimen._1px);
        final int dividerColor = ResourceUtils.getColor(R.color.black_opa10);
        divider = new DividerDecoration(dividerHeight, dividerColor);
    }

    @Override
    protected void onItemClick(View view, int position, ItemListener<NewArtist> listener, NewArtist item, int viewType) {
        listener.onItemUpdated(position, item);
    }

    @Override
    public void onBindAt(ItemListener<NewArtist> listener, NewArtist item, int position) {
        // The request is typed as StrokedBitmap and draws through a StrokedBitmapTarget that wraps
        // artistImage, with a profile placeholder set.
        MusicGlide.with(ResourceUtils.getAppContext())
                .as(StrokedBitmap.class)
                .load(item.getImageUrl())
                .roundedOptions(divider)
                .placeholder(R.drawable.tt_ic_hotdj_profile_none)
                .into(new StrokedBitmapTarget(holder.artistImage));

        holder.artistName.setText(item.getArtistName());
        // Each count line is the label string, a space, then the count run through
        // CountFormatter.formatCount; trackCount below follows the same pattern.
        holder.albumCount.setText(getResources().getString(R.string.item_album) + " " + CountFormatter.formatCount(item.getAlbumCount()));
        holder.trackCount.setText(getResources().getString(R.string.item_track) + " " + CountFormatter.formatCount(item.getTrackCount()));
        // isGroup picks which of the two string resources labels the debut date.
        holder.stateText.setText(item.isGroup() ? R.string.orgnaize : R.string.debut);

        // The debut details start as visible only when getDebutDate is neither null nor empty.
        boolean visibilityDebut = !TextUtils.isEmpty(item.getDebutDate());
        // The debut date is never shown on HDPI screens
        if (TextUtils.equals(DeviceUtils.getDensityBucket(), "HDPI")) {
            visibilityDebut = false;
        }

        // The separator, the state label and the date share one flag, so they appear or hide
        // together.
        ViewUtils.setVisible(holder.debutSeparator, visibilityDebut);
        ViewUtils.setVisible(holder.stateText, visibilityDebut);
        ViewUtils.setVisible(holder.debutText, visibilityDebut);

        // The arrow is hidden whenever isEditable is true for this listener.
        ViewUtils.setVisible(holder.arrowIcon, !isEditable(listener));

        // When the details are hidden the date text is set to empty instead of being left as it
        // was.
        holder.debutText.setText(visibilityDebut ? item.getDebutDate() : "");

        // This description goes on the image, not the whole row; the rank binder also adds one on
        // the row view.
        AccessibilityDescriptions.setArtistDescription(holder.artistImage, item.getArtistName());
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        // The rank binder's createRankViewHolder inflates this same layout, so the layout also
        // holds the chart_num view.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_default_list_artist,parent,false));
    }

    public static class ViewHolder extends DefaultListViewHolder<ItemListener<NewArtist>, NewArtist> {

        @BindView(R.id.artist_image)
        public ImageView artistImage;
        @BindView(R.id.artist)
        public TextView artistName;
        @BindView(R.id.album_count)
        public TextView albumCount;
        @BindView(R.id.track_count)
        public TextView trackCount;
        @BindView(R.id.separator02)
        public ImageView debutSeparator;
        @BindView(R.id.artist_state)
        public TextView stateText;
        @BindView(R.id.artist_debut)
        public TextView debutText;
        @BindView(R.id.has_submenu_icon)
        public ImageView arrowIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public AbstractItemListener<ItemListener<NewArtist>, NewArtist> createListener(com.nhn.android.music.view.component.binder.ItemListener listener) {
            // The listener argument is unused; this returns a plain artist binder, and the rank
            // holder overrides it to return its own.
            return new DefaultListArtistItemViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {

        private ViewHolder holder;

        @UiThread
        public ViewHolder_ViewBinding(ViewHolder holder, View view) {
            super(holder, view);
            this.holder = holder;

            // Every lookup is required, so the layout must hold all eight ids with matching view
            // types or construction throws.
            holder.artistImage = Utils.findRequiredViewAsType(view, R.id.artist_image, "field 'artistImage'", ImageView.class);
            holder.artistName = Utils.findRequiredViewAsType(view, R.id.artist, "field 'artistName'", TextView.class);
            holder.albumCount = Utils.findRequiredViewAsType(view, R.id.album_count, "field 'albumCount'", TextView.class);
            holder.trackCount = Utils.findRequiredViewAsType(view, R.id.track_count, "field 'trackCount'", TextView.class);
            holder.debutSeparator = Utils.findRequiredViewAsType(view, R.id.separator02, "field 'debutSeparator'", ImageView.class);
            holder.stateText = Utils.findRequiredViewAsType(view, R.id.artist_state, "field 'stateText'", TextView.class);
            holder.debutText = Utils.findRequiredViewAsType(view, R.id.artist_debut, "field 'debutText'", TextView.class);
            holder.arrowIcon = Utils.findRequiredViewAsType(view, R.id.has_submenu_icon, "field 'arrowIcon'", ImageView.class);

        }

        @Override
        public void unbind() {
            ViewHolder holder = this.holder;
            // A second unbind throws, because the first one cleared the holder reference.
            if (holder == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.holder = null;
            holder.artistImage = null;
            holder.artistName = null;
            holder.albumCount = null;
            holder.trackCount = null;
            holder.debutSeparator = null;
            holder.stateText = null;
            holder.debutText = null;
            holder.arrowIcon = null;

            // This binding clears its own fields first and then calls the superclass; the rank
            // binding clears chartText before calling this method.
            super.unbind();
        }
    }
}
