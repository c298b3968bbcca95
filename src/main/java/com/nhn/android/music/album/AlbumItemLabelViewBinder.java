/*
 * A track row that also shows a disc label. It reuses AlbumItemTrackViewBinder's binding and then
 * writes the disc number into the label through the album_cd_num string. The adapter picks this
 * layout for the first track of each disc when there is more than one disc. Resources are read in
 * onStart, so onStart must run before onBindAt.
 */
package com.nhn.android.music.album;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import android.widget.TextView;
import butterknife.BindView;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.ItemListener;
import android.support.annotation.UiThread;
import butterknife.internal.Utils;

public class AlbumItemLabelViewBinder extends AlbumItemTrackViewBinder {

    private final ViewHolder viewHolder;
    /**
     * Taken from the item view in onStart and null before that, so the label cannot be formatted
     * until then.
     */
    private Resources res;

    public static ViewHolder createLabelViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_album_end_track_label, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    public AlbumItemLabelViewBinder(ViewHolder viewHolder) {
        super(viewHolder);
        this.viewHolder = viewHolder;
    }

    @Override
    public void onStart() {
        res = viewHolder.getView().getResources();
    }

    @Override
    public void onBindAt(AlbumSortable listener, Track data, int position) {
        // The parent binds title, artist, icons and playable state first, as its @CallSuper
        // annotation requires.
        super.onBindAt(listener, data, position);
        // The disc number fills the album_cd_num format, e.g. disc 2 is passed as 2.
        viewHolder.label.setText(res.getString(R.string.album_cd_num, data.getDiscNumber()));
    }

    public static class ViewHolder extends AlbumItemTrackViewBinder.ViewHolder {

        @BindView(R.id.label)
        public TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Overriding this factory makes createListener, both here and in the parent holder, return
         * a label binder.
         */
        @Override
        public AbstractItemListener<AlbumSortable, Track> createTrackBinder(ItemListener listener) {
            return new AlbumItemLabelViewBinder(this);
        }

        @Override
        public ItemListener createListener(ItemListener listener) {
            return createTrackBinder(listener);
        }
    }

    /**
     * Adds the label lookup on top of the track bindings, and clears the label before the parent
     * fields on unbind.
     */
    public static class ViewHolder_ViewBinding extends AlbumItemTrackViewBinder.ViewHolder_ViewBinding {
      private ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(ViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
      }

      @Override
      public void unbind() {
        ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.label = null;

        super.unbind();
      }
    }
}
