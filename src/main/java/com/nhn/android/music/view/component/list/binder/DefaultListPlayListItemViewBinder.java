/*
 * Shows one playlist entry, typed as MyLikeCardData, as a list row with a thumbnail, a title and a
 * submenu arrow. onItemClick, overridden from DefaultListComponent, passes every click unchanged
 * to the ItemListener. onBindAt hides the arrow whenever isEditable reports the listener as
 * editable. It also copies the title into the row's content description for accessibility
 * services. The nested ViewHolder_ViewBinding looks up the three views by id and clears them on
 * unbind.
 */
package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.MyLikeCardData;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ViewUtils;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.DefaultListComponent;
import com.nhn.android.music.view.component.list.DefaultListViewHolder;
import com.nhn.android.music.view.component.list.DefaultListViewHolder_ViewBinding;
import com.nhn.android.music.view.component.list.ItemListener;

public class DefaultListPlayListItemViewBinder extends DefaultListComponent<ItemListener<MyLikeCardData>, MyLikeCardData> {

    /**
     * Typed as the playlist ViewHolder so onBindAt reaches thumbnail, title and arrowIcon
     * directly.
     */
    private final ViewHolder viewHolder;

    public DefaultListPlayListItemViewBinder(ViewHolder viewHolder) {
        super(viewHolder);
        this.viewHolder = viewHolder;
    }

    @Override
    protected void onItemClick(View v, int switchValue, ItemListener<MyLikeCardData> comp,
                               MyLikeCardData data, int position) {
        // Every switchValue is forwarded with the item; no id is filtered here.
        comp.onItemUpdated(switchValue, data);
    }

    @Override
    public void onBindAt(ItemListener comp, MyLikeCardData item, int position) {
        // Read once because it feeds both the visible title and the content description.
        String title = item.getTitle();

        MusicGlide.with(ResourceUtils.getAppContext()).load(item.getImageUrl()).centerCrop().into(viewHolder.thumbnail);
        viewHolder.title.setText(title);
        // The arrow shows only outside edit mode: isEditable true hides it, false shows it.
        ViewUtils.setVisible(viewHolder.arrowIcon, !isEditable(comp));

        // Screen readers announce the row by its title; a null title clears the description.
        viewHolder.getView().setContentDescription(title);
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false so the list can add the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.listitem_default_list_playlist, parent, false));
    }

    public static class ViewHolder
            extends DefaultListViewHolder<ItemListener<MyLikeCardData>, MyLikeCardData> {

        @BindView(R.id.thumbnail_image)
        public ImageView thumbnail;

        @BindView(R.id.title)
        public TextView title;

        @BindView(R.id.has_submenu_icon)
        public ImageView arrowIcon;

        public ViewHolder(View contentView) {
            super(contentView);
        }

        @Override
        public AbstractItemListener<ItemListener<MyLikeCardData>, MyLikeCardData> createListener(com.nhn.android.music.view.component.binder.ItemListener itemListener) {
            // The itemListener argument is not used; the new binder writes only into this holder.
            return new DefaultListPlayListItemViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding
            extends DefaultListViewHolder_ViewBinding {
        private DefaultListPlayListItemViewBinder.ViewHolder target;

        @UiThread
        public ViewHolder_ViewBinding(DefaultListPlayListItemViewBinder.ViewHolder target,
                View source) {
            super(target, source);
            this.target = target;

            // Each lookup is required and throws on a missing id or a mismatched view type.
            target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail_image, "field 'thumbnail'", ImageView.class);
            target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
            target.arrowIcon = Utils.findRequiredViewAsType(source, R.id.has_submenu_icon, "field 'arrowIcon'", ImageView.class);
        }

        @Override
        public void unbind() {
            DefaultListPlayListItemViewBinder.ViewHolder target = this.target;
            // Guards against a second unbind, since target is null after the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            target.thumbnail = null;
            target.title = null;
            target.arrowIcon = null;

            // The parent binding is unbound only after this class's three fields are cleared.
            super.unbind();
        }
    }
}
