/*
 * Shows one album row in a default list. The nested ViewHolder_ViewBinding looks up the thumbnail,
 * title, subtitle, release date and separator views. onBindAt fills them from an Album, and
 * onItemClick passes clicks on as item updates. ViewHolder.createListener builds a new binder
 * around its own holder, so each binder writes only into the views of the row it was made for. The
 * separator follows the release date, so a row with no date shows no divider.
 */
package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.UiThread;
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
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;
import com.nhn.android.music.view.component.list.ItemListener;

/**
 * Keeps its own typed ViewHolder as well as passing it to the superclass, so onBindAt reaches the
 * album-specific fields without a cast.
 */
public class DefaultListLocalAlbumItemViewBinder extends DefaultListComponent<ItemListener<Album>, Album> {

    private final ViewHolder viewHolder;

    public DefaultListLocalAlbumItemViewBinder(ViewHolder viewHolder) {
        super(viewHolder);
        this.viewHolder = viewHolder;
    }

    /**
     * Every click is handed straight to the listener together with the album, whatever its
     * switchValue; telling the clicked parts apart is left to the ItemListener.
     */
    @Override
    protected void onItemClick(View v, int switchValue, ItemListener<Album> comp, Album data, int position) {
        comp.onItemUpdated(switchValue, data);
    }

    @Override
    public void onBindAt(ItemListener comp, Album album, int position) {
        // The image is center-cropped to fill the thumbnail, and it is loaded on every bind so a
        // recycled row gets the new album's image.
        MusicGlide.with(ResourceUtils.getAppContext())
                .load(album.getImageUrl())
                .centerCrop()
                .into(viewHolder.albumImage);

        viewHolder.title.setText(album.getTitle());
        viewHolder.subtitle.setText(album.getArtistName());
        viewHolder.releaseDate.setText(album.getReleaseDate());
        // The separator is shown only for a non-empty date: null or an empty string hides it, and
        // any other text shows it, so no divider sits next to a blank field.
        ViewUtils.setVisible(viewHolder.separator, !TextUtils.isEmpty(album.getReleaseDate()));
    }

    /**
     * Inflates with attachToRoot false because the list adds the row itself; passing the parent
     * still lets the row's layout params be resolved against it.
     */
    public static ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.listitem_default_list_album, parent, false));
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

        public ViewHolder(View contentView) {
            super(contentView);
        }

        @Override
        public AbstractItemListener<ItemListener<Album>, Album> createListener(com.nhn.android.music.view.component.binder.ItemListener itemListener) {
            // The itemListener argument is not used; the new binder is tied to this holder only.
            return new DefaultListLocalAlbumItemViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding
            extends DefaultListViewHolder_ViewBinding {

        private DefaultListLocalAlbumItemViewBinder.ViewHolder target;

        @UiThread
        public ViewHolder_ViewBinding(DefaultListLocalAlbumItemViewBinder.ViewHolder target,
                View source) {
            super(target, source);
            this.target = target;

            // Each lookup is required: if the layout lacks the id or the view has another type,
            // ButterKnife throws here instead of leaving a null field.
            target.albumImage = Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'albumImage'", ImageView.class);
            target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
            target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
            target.releaseDate = Utils.findRequiredViewAsType(source, R.id.release_date, "field 'releaseDate'", TextView.class);
            // The separator is only shown or hidden, so it is looked up as a plain View.
            target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
        }

        @Override
        public void unbind() {
            DefaultListLocalAlbumItemViewBinder.ViewHolder target = this.target;
            // A second unbind fails fast, because target is cleared on the first call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            // Nulling the fields drops this holder's view references; the superclass binding is
            // unbound last, after this class's own fields.
            target.albumImage = null;
            target.title = null;
            target.subtitle = null;
            target.releaseDate = null;
            target.separator = null;

            super.unbind();
        }
    }
}
