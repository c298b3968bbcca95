/*
 * Shows one local folder as a list row, reusing the local-artist row layout and its artistName
 * field to display the folder's name. Clicks on the checkable layout reach an ItemListener of
 * FolderItem through a ClickTouchListener. That listener is created once per binder and bound
 * again on each onBindAt with the current item and position. ViewHolder.createListener makes one
 * binder per holder, and the nested ViewHolder_ViewBinding looks up the two views by id and later
 * clears them.
 */
package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.android.music.R;
import com.nhn.android.music.mymusic.local.FolderItem;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ClickTouchListener;
import com.nhn.android.music.view.component.list.ItemListener;

public class DefaultListLocalDirectoryItemViewBinder
        extends AbstractItemListener<ItemListener<FolderItem>, FolderItem> {

    /**
     * Reused for every bind; what changes per row is the listener, folder and position passed to
     * bind.
     */
    private ClickTouchListener clickListener;

    private final ViewHolder viewHolder;

    public DefaultListLocalDirectoryItemViewBinder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        this.clickListener = new ClickTouchListener<ItemListener<FolderItem>, FolderItem>() {
            @Override
            protected void onItemClick(View v, int switchValue, ItemListener<FolderItem> comp,
                                       FolderItem data, int position) {
                // The folder item and switchValue go to onItemUpdated unchanged.
                comp.onItemUpdated(switchValue, data);
            }

            @Override
            protected boolean onItemTouch(View v, MotionEvent event, ItemListener<FolderItem> comp,
                                          FolderItem data, int position) {
                // Returns the listener's own answer, which tells the view whether it handled the
                // touch.
                return comp.onItemTouched(v, event, data);
            }
        };
    }

    @Override
    public void onBindAt(ItemListener<FolderItem> comp, FolderItem folderItem, int position) {
        ClickTouchListener listener =
                clickListener.bind(comp, folderItem, position);
        // The folder name goes into the view named artistName because this row shares the artist
        // layout; renaming the field means changing both holders and their bindings.
        viewHolder.artistName.setText(folderItem.getName());
        // Setting a click listener on each bind replaces the one left from the row's previous
        // item.
        viewHolder.checkableLayout.setOnClickListener(listener);
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        // Inflates the same layout as the local-artist row, so both binders depend on artist_name
        // and checkable_layout existing there.
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listitem_default_list_local_artist, parent, false));
    }

    public static class ViewHolder extends BaseComponentViewHolder<ItemListener<FolderItem>, FolderItem> {

        @BindView(R.id.artist_name)
        public TextView artistName;

        @BindView(R.id.checkable_layout)
        public RelativeLayout checkableLayout;

        public ViewHolder(View contentView) {
            super(contentView);
            // ButterKnife.bind fills the two annotated fields from contentView.
            ButterKnife.bind(this, contentView);
            // The inflated root itself may be the checkable layout
            if (contentView.getId() == R.id.checkable_layout) {
                // If the root carries this id, it must be a RelativeLayout or the cast throws.
                checkableLayout = (RelativeLayout) contentView;
            }
        }

        @Override
        public AbstractItemListener<ItemListener<FolderItem>, FolderItem> createListener(com.nhn.android.music.view.component.binder.ItemListener itemListener) {
            // Returns a new binder for this holder on each call; the itemListener argument plays
            // no part.
            return new DefaultListLocalDirectoryItemViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding
            implements Unbinder {
        private DefaultListLocalDirectoryItemViewBinder.ViewHolder target;

        @UiThread
        public ViewHolder_ViewBinding(DefaultListLocalDirectoryItemViewBinder.ViewHolder target,
                View source) {
            this.target = target;

            // findRequiredViewAsType throws when the id is missing or the view is not of the given
            // class.
            target.artistName = Utils.findRequiredViewAsType(source, R.id.artist_name, "field 'artistName'", TextView.class);
            target.checkableLayout = Utils.findRequiredViewAsType(source, R.id.checkable_layout, "field 'checkableLayout'", RelativeLayout.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            DefaultListLocalDirectoryItemViewBinder.ViewHolder target = this.target;
            // A repeated unbind throws, because target was set to null the first time.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            // Drops both view references; this class has no parent binding to unbind.
            target.artistName = null;
            target.checkableLayout = null;
        }
    }
}
