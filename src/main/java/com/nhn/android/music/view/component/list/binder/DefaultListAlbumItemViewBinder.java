/*
 * Fills one album row of a list: onBindAt loads the cover image, writes title, artist and release
 * date, then sets visibility and the accessibility description from the Album and the listener's
 * edit state. Touches and clicks are passed on to the ItemListener. ViewHolder inflates the row
 * layout, and its createListener wraps the holder in a new binder. ViewHolder_ViewBinding looks up
 * each view field in the inflated row, and unbind sets them back to null.
 */
package com.nhn.android.music.view.component.list.binder;

import android.content.res.Configuration;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.utils.AccessibilityDescriptions;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;
import com.nhn.android.music.view.component.list.ItemListener;

import butterknife.BindView;
import butterknife.internal.Utils;

public class DefaultListAlbumItemViewBinder extends DefaultListComponent<ItemListener<Album>, Album> {

    /**
     * This is the same holder handed to the superclass, kept with its concrete type so onBindAt
     * can reach the row's view fields.
     */
    private final ViewHolder holder;

    public DefaultListAlbumItemViewBinder(ViewHolder holder) {
        super(holder);
        this.holder = holder;
    }

    @Override
    protected boolean onItemTouch(View view, MotionEvent motionEvent, ItemListener<Album> listener, Album item, int position) {
        // The listener's return value becomes this touch handler's result unchanged.
        return listener.onItemTouched(view, motionEvent, item);
    }

    @Override
    protected void onItemClick(View view, int position, ItemListener<Album> listener, Album item, int viewType) {
        // A click only reports the row's position and album to the listener; this method changes
        // nothing in the row.
        listener.onItemUpdated(position, item);
    }

    @Override
    public void onBindAt(ItemListener listener, Album item, int position) {
        // The image request uses the application context, not the row's, and draws into
        // albumImage.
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
            // Integer.MAX_VALUE lifts any width cap left on this TextView by an earlier portrait
            // bind.
            holder.subtitle.setMaxWidth(Integer.MAX_VALUE);
        } else {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Integer division, e.g. a 1080 px wide screen gives a 360 px cap.
            holder.subtitle.setMaxWidth(displayMetrics.widthPixels / 3);
        }

        holder.releaseDate.setText(item.getReleaseDate());

        // The separator appears only when there is a release date; a null or empty date hides it,
        // although the date text is still set above.
        ViewUtils.setVisible(holder.separator, !TextUtils.isEmpty(item.getReleaseDate()));
        // The arrow shows only while isEditable is false for this listener.
        ViewUtils.setVisible(holder.arrowIcon, !isEditable(listener));

        // Only the artist name goes through stripParentheses; the title and release date go into
        // the description as they are.
        AccessibilityDescriptions.setListDescription(holder.getView(), title,
                AccessibilityDescriptions.stripParentheses(artist), item.getReleaseDate());
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        // With attachToRoot false the row is not added to parent here; parent only supplies the
        // layout parameters.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_default_list_album, parent, false));
    }

    public static class ViewHolder extends DefaultListViewHolder<ItemListener<Album>, Album> {

        @BindView(R.id.thumbnail_image)
        public ImageView albumImage;
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.subtitle)
        public TextView subtitle;
        @BindView(R.id.release_date)
        public TextView releaseDate;
        @BindView(R.id.separator)
        public View separator;
        @BindView(R.id.has_submenu_icon)
        public ImageView arrowIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public AbstractItemListener<ItemListener<Album>, Album> createListener(com.nhn.android.music.view.component.binder.ItemListener listener) {
            // The listener argument is unused, and each call builds a new binder around this
            // holder.
            return new DefaultListAlbumItemViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding extends DefaultListViewHolder_ViewBinding {

        private ViewHolder holder;

        @UiThread
        public ViewHolder_ViewBinding(ViewHolder holder, View view) {
            super(holder, view);
            this.holder = holder;

            // Every lookup is required, so the row layout must contain all six ids with matching
            // view types or construction throws.
            holder.albumImage = Utils.findRequiredViewAsType(view, R.id.thumbnail_image, "field 'albumImage'", ImageView.class);
            holder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
            holder.subtitle = Utils.findRequiredViewAsType(view, R.id.subtitle, "field 'subtitle'", TextView.class);
            holder.releaseDate = Utils.findRequiredViewAsType(view, R.id.release_date, "field 'releaseDate'", TextView.class);
            holder.separator = Utils.findRequiredView(view, R.id.separator, "field 'separator'");
            holder.arrowIcon = Utils.findRequiredViewAsType(view, R.id.has_submenu_icon, "field 'arrowIcon'", ImageView.class);
        }

        @Override
        public void unbind() {
            ViewHolder holder = this.holder;
            // A second unbind on the same binding throws, because the first one cleared the holder
            // reference.
            if (holder == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.holder = null;
            holder.albumImage = null;
            holder.title = null;
            holder.subtitle = null;
            holder.releaseDate = null;
            holder.separator = null;
            holder.arrowIcon = null;
            // The holder's own fields are cleared before the superclass clears the ones it bound.
            super.unbind();
        }
    }
}
