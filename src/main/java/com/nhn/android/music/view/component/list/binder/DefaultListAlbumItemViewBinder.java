package com.nhn.android.music.view.component.list.binder;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Binds an Album into a reused list row; every field is set on each bind so nothing from the
 * previous item carries over.
 */
public class DefaultListAlbumItemViewBinder extends DefaultListComponent<ItemListener<Album>, Album> {

    private final DefaultListAlbumItemViewBinder$ViewHolder holder;

    public DefaultListAlbumItemViewBinder(DefaultListAlbumItemViewBinder$ViewHolder holder) {
        super(holder);
        this.holder = holder;
    }

    @Override
    protected boolean onItemTouch(View view, MotionEvent motionEvent, ItemListener<Album> listener, Album item, int position) {
        return listener.onItemTouched(view, motionEvent, item);
    }

    @Override
    protected void onItemClick(View view, int position, ItemListener<Album> listener, Album item, int viewType) {
        listener.onItemUpdated(position, item);
    }

    @Override
    public void onBindAt(ItemListener listener, Album item, int position) {
        // The image is loaded through the app context rather than the row's context, so the
        // request is not tied to the hosting screen.
        MusicGlide.with(ResourceUtils.getAppContext())
                .load(item.getImageUrl())
                .defaultOptions()
                .into(holder.albumImage);

        String title = item.getTitle();
        String artist = item.getArtistName();

        holder.title.setText(title);
        holder.subtitle.setText(artist);

        // In portrait the artist name is limited to a third of the screen width
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Setting the max width back to unlimited is required because the row is recycled and
            // may still hold the portrait limit.
            holder.subtitle.setMaxWidth(Integer.MAX_VALUE);
        } else {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Example: on a 1080 px wide screen the artist name is capped at 360 px.
            holder.subtitle.setMaxWidth(displayMetrics.widthPixels / 3);
        }

        holder.releaseDate.setText(item.getReleaseDate());

        // The separator only appears when there is a release date, so an empty or null date leaves
        // no stray divider.
        ViewUtils.setVisible(holder.separator, !TextUtils.isEmpty(item.getReleaseDate()));
        // The arrow is hidden while the list is editable.
        ViewUtils.setVisible(holder.arrowIcon, !isEditable(listener));

        AccessibilityDescriptions.setListDescription(holder.getView(), title,
                AccessibilityDescriptions.stripParentheses(artist), item.getReleaseDate());
    }

    /**
     * The row is inflated with attachToRoot false so the list can attach it itself.
     */
    public static DefaultListAlbumItemViewBinder$ViewHolder createViewHolder(ViewGroup parent) {
        return new DefaultListAlbumItemViewBinder$ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_default_list_album, parent, false));
    }
}
