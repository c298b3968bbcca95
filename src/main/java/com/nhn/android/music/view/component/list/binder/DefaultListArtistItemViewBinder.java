package com.nhn.android.music.view.component.list.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.glide.target.StrokedBitmapTarget;
import com.nhn.android.music.glide.transform.StrokedBitmap;
import com.nhn.android.music.model.entry.NewArtist;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.CountFormatter;
import com.nhn.android.music.utils.DeviceUtils2;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Binds a NewArtist into a list row; the rank subclass reuses this layout and binding.
 */
public class DefaultListArtistItemViewBinder extends DefaultListComponent<ItemListener<NewArtist>, NewArtist> {

    private final DefaultListArtistItemViewBinder$ViewHolder holder;
    private DividerDecoration divider;

    public DefaultListArtistItemViewBinder(DefaultListArtistItemViewBinder$ViewHolder holder) {
        super(holder);
        this.holder = holder;

        // The divider is built once per binder and reused on every bind instead of being allocated
        // per row.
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
        // The image is decoded as a StrokedBitmap and drawn through a StrokedBitmapTarget, with
        // the profile placeholder shown while loading or when no image is available.
        MusicGlide.with(ResourceUtils.getAppContext())
                .as(StrokedBitmap.class)
                .load(item.getImageUrl())
                .roundedOptions(divider)
                .placeholder(R.drawable.tt_ic_hotdj_profile_none)
                .into(new StrokedBitmapTarget(holder.artistImage));

        holder.artistName.setText(item.getArtistName());
        // Counts pass through CountFormatter, and the label and number are joined with one space.
        holder.albumCount.setText(getResources().getString(R.string.item_album) + " " + CountFormatter.formatCount(item.getAlbumCount()));
        holder.trackCount.setText(getResources().getString(R.string.item_track) + " " + CountFormatter.formatCount(item.getTrackCount()));
        // The state label depends on whether the entry is a group.
        holder.stateText.setText(item.isGroup() ? R.string.orgnaize : R.string.debut);

        // The status label, the separator and the debut date share one visibility flag, so they
        // are always shown or hidden together.
        boolean visibilityDebut = !TextUtils.isEmpty(item.getDebutDate());
        // The debut date is never shown on HDPI screens
        if (TextUtils.equals(DeviceUtils2.getDensityBucket(), "HDPI")) {
            visibilityDebut = false;
        }

        ViewUtils.setVisible(holder.debutSeparator, visibilityDebut);
        ViewUtils.setVisible(holder.stateText, visibilityDebut);
        ViewUtils.setVisible(holder.debutText, visibilityDebut);

        ViewUtils.setVisible(holder.arrowIcon, !isEditable(listener));

        // When the date is hidden the text is cleared as well, so a recycled row shows no old
        // date.
        holder.debutText.setText(visibilityDebut ? item.getDebutDate() : "");

        // The description is placed on the image view, not on the whole row.
        AccessibilityDescriptions.setArtistDescription(holder.artistImage, item.getArtistName());
    }

    public static DefaultListArtistItemViewBinder$ViewHolder createViewHolder(ViewGroup parent) {
        return new DefaultListArtistItemViewBinder$ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_default_list_artist,parent,false));
    }
}
