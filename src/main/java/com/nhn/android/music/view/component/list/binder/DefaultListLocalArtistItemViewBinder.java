/*
 * Shows one local artist row with just the artist's name, and sends clicks on the checkable layout
 * to an ItemListener. Unlike the default-list binders, it extends AbstractItemListener directly
 * and keeps its own ClickTouchListener, built once in the constructor. Each onBindAt asks that
 * listener for a version tied to the current listener, artist and position, and installs it as the
 * layout's click handler. A recycled row therefore reports the artist it now shows.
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
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ClickTouchListener;
import com.nhn.android.music.view.component.list.ItemListener;

public class DefaultListLocalArtistItemViewBinder
        extends AbstractItemListener<ItemListener<Artist>, Artist> {

    /**
     * Created once in the constructor and reused across binds; bind supplies the per-row listener,
     * artist and position.
     */
    private ClickTouchListener clickListener;

    private final ViewHolder viewHolder;

    public DefaultListLocalArtistItemViewBinder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        this.clickListener = new ClickTouchListener<ItemListener<Artist>, Artist>() {
            @Override
            protected void onItemClick(View v, int switchValue, ItemListener<Artist> comp,
                                       Artist data, int position) {
                // A click passes its switchValue and the artist to onItemUpdated, leaving what it
                // means to the listener.
                comp.onItemUpdated(switchValue, data);
            }

            @Override
            protected boolean onItemTouch(View v, MotionEvent event, ItemListener<Artist> comp,
                                          Artist data, int position) {
                // The boolean from onItemTouched is returned as is, so the listener decides
                // whether the touch counts as handled.
                return comp.onItemTouched(v, event, data);
            }
        };
    }

    @Override
    public void onBindAt(ItemListener<Artist> comp, Artist artist, int position) {
        ClickTouchListener listener =
                clickListener.bind(comp, artist, position);
        viewHolder.artistName.setText(artist.getName());
        // Only setOnClickListener is called here, so of the two overrides only the click path is
        // wired by this method.
        viewHolder.checkableLayout.setOnClickListener(listener);
    }

    public static ViewHolder createViewHolder(ViewGroup parent) {
        // Uses the local-artist row layout, with attachToRoot false so the list can add the row
        // itself.
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.listitem_default_list_local_artist, parent, false));
    }

    public static class ViewHolder extends BaseComponentViewHolder<ItemListener<Artist>, Artist> {

        @BindView(R.id.artist_name)
        public TextView artistName;

        @BindView(R.id.checkable_layout)
        public RelativeLayout checkableLayout;

        public ViewHolder(View contentView) {
            super(contentView);
            // ButterKnife.bind fills the @BindView fields from the inflated view before the
            // root-id check below runs.
            ButterKnife.bind(this, contentView);
            // The inflated root itself may be the checkable layout
            if (contentView.getId() == R.id.checkable_layout) {
                // The cast assumes a root with this id is a RelativeLayout; any other type would
                // throw ClassCastException here.
                checkableLayout = (RelativeLayout) contentView;
            }
        }

        @Override
        public AbstractItemListener<ItemListener<Artist>, Artist> createListener(com.nhn.android.music.view.component.binder.ItemListener itemListener) {
            // The itemListener argument is ignored; each call returns a fresh binder for this
            // holder.
            return new DefaultListLocalArtistItemViewBinder(this);
        }
    }

    public static class ViewHolder_ViewBinding
            implements Unbinder {
        private DefaultListLocalArtistItemViewBinder.ViewHolder target;

        @UiThread
        public ViewHolder_ViewBinding(DefaultListLocalArtistItemViewBinder.ViewHolder target,
                View source) {
            this.target = target;

            // Both views are required; a missing id or a wrong type makes ButterKnife throw
            // instead of binding.
            target.artistName = Utils.findRequiredViewAsType(source, R.id.artist_name, "field 'artistName'", TextView.class);
            target.checkableLayout = Utils.findRequiredViewAsType(source, R.id.checkable_layout, "field 'checkableLayout'", RelativeLayout.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            DefaultListLocalArtistItemViewBinder.ViewHolder target = this.target;
            // Calling unbind twice throws, since target is nulled on the first call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;

            // Only this holder's own two fields are cleared; there is no superclass binding to
            // unbind.
            target.artistName = null;
            target.checkableLayout = null;
        }
    }
}
