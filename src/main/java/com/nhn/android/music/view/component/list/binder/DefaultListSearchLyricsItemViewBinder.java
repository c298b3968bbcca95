/*
 * Binds one lyrics search result row from a Track: the title, the artist, the lyric text flattened
 * to one line, and the adult icon. createViewHolder inflates the row and its ViewHolder;
 * createListener on that holder builds a binder tied to it. onBindAt fills the views, then
 * attaches a RowClickTouchListener that is bound to the current listener, track and position. A
 * click with the checkable_layout event id goes to ItemListener.onItemUpdated.
 * ViewHolder_ViewBinding fills the same fields the @BindView annotations name, and unbind clears
 * them. A second unbind throws.
 */
package com.nhn.android.music.view.component.list.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.view.component.binder.AbstractItemListener;
import com.nhn.android.music.view.component.binder.BaseComponentViewHolder;
import com.nhn.android.music.view.component.binder.ClickTouchListener;
import com.nhn.android.music.view.component.binder.TextIconListener;
import com.nhn.android.music.view.component.list.ItemListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * The binder is built for one ViewHolder and writes into that holder's views on every onBindAt, so
 * it is reused across the different tracks bound to the row.
 */
public class DefaultListSearchLyricsItemViewBinder extends TextIconListener<ItemListener<Track>, Track> {

    /**
     * Created once in the constructor and re-bound on each onBindAt, so its listener, track and
     * position come from the latest bind.
     */
    private ClickTouchListener clickListener;
    private ViewHolder viewHolder;

    public DefaultListSearchLyricsItemViewBinder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        // The listener keeps a reference back to this binder.
        clickListener = new RowClickTouchListener(this);
    }

    @Override
    public void onBindAt(ItemListener<Track> listener, Track track, int position) {
        // The ClickTouchListener that bind returns for this row's listener, track and position is
        // the one attached to the checkable layout at the end of this method.
        ClickTouchListener touchListener = clickListener.bind(listener, track, position);

        // Both title views get the adult icon, because either one may end up visible below.
        applyAdultIcon(viewHolder.titleView, track.isAdult());
        applyAdultIcon(viewHolder.titleFixView, track.isAdult());

        String trackTitle = track.getTrackTitle();
        // The fixed-width view gets the title before the measurement, so it already holds the
        // right text if it is the one chosen.
        viewHolder.titleFixView.setText(trackTitle);

        // Titles that do not fit the fixed width are shown in the fixed-width view
        float textViewWidth = viewHolder.titleFixView.getPaint().measureText(trackTitle);
        // The cast needs the title view's parent to be a LinearLayout, otherwise it throws
        // ClassCastException. If the width is MATCH_PARENT (-1) or WRAP_CONTENT (-2), every
        // measured width is at least that value, so the fixed view is always chosen.
        int textViewFixWidth = ((LinearLayout.LayoutParams) viewHolder.titleFixView.getLayoutParams()).width;
        // Example: with a fixed width of 300px, a title measuring 320px shows titleFixView and
        // hides titleView. A title measuring 200px shows titleView and hides titleFixView.
        if (textViewWidth >= textViewFixWidth) {
            viewHolder.titleFixView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setText(trackTitle);
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleFixView.setVisibility(View.GONE);
        }
        // titleView gets the title again after either branch, so it holds the current title even
        // when it is GONE.
        viewHolder.titleView.setText(track.getTrackTitle());
        viewHolder.artistView.setText(track.getArtistsName());

        viewHolder.lyricView.setText("");
        // Newlines become spaces so the lyric reads as one run of text, e.g. "a\nb" shows as "a
        // b". A null lyric would throw NullPointerException here.
        viewHolder.lyricView.setText(track.getLyric().replaceAll("\n", " "));

        // Only a click listener is set on the row here. RowClickTouchListener acts only on the
        // checkable_layout event id.
        viewHolder.checkableLayout.setOnClickListener(touchListener);
    }

    /**
     * attachToRoot is false: the parent supplies layout params, but the row is not added to it
     * here.
     */
    public static ViewHolder createViewHolder(ViewGroup parent) {

        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_lyric_search_result_item, parent, false));
    }

    /**
     * Turns ClickTouchListener callbacks into ItemListener<Track> calls. The click path reports
     * the event id together with the bound track.
     */
    static class RowClickTouchListener extends ClickTouchListener<ItemListener<Track>, Track> {
        final DefaultListSearchLyricsItemViewBinder binder;

        @Override
        protected void onItemClick(View view, int eventId, ItemListener<Track> listener, Track data, int position) {
            // Event ids other than checkable_layout are ignored.
            switch (eventId) {
                case R.id.checkable_layout:
                    listener.onItemUpdated(eventId, data);
                    break;
            }
        }

        @Override
        protected boolean onItemTouch(View view, MotionEvent event, ItemListener<Track> listener, Track data,
                int position) {
            // The listener's return value is passed straight back, so the listener decides whether
            // the touch is consumed.
            return listener.onItemTouched(view, event, data);
        }

        RowClickTouchListener(
                final DefaultListSearchLyricsItemViewBinder this$0) {
            binder = this$0;
        }
    }

    public static class ViewHolder extends BaseComponentViewHolder<ItemListener<Track>, Track> {
            @BindView(R.id.checkable_layout)
            public RelativeLayout checkableLayout;

            @BindView(R.id.title_fix)
            public TextView titleFixView;

            @BindView(R.id.title)
            public TextView titleView;

            @BindView(R.id.artist)
            public TextView artistView;

            @BindView(R.id.lyric)
            public TextView lyricView;

            public ViewHolder(View view) {
                super(view);
                // ButterKnife binds first, so the assignment below replaces whatever it resolved
                // for checkableLayout.
                ButterKnife.bind(this, view);

                // The item root itself may be the checkable layout
                if (view.getId() == R.id.checkable_layout) {
                    checkableLayout = (RelativeLayout) view;
                }
            }

            @Override
            public AbstractItemListener<ItemListener<Track>, Track> createListener(com.nhn.android.music.view.component.binder.ItemListener listener) {
                // The ItemListener argument is not used. Every call returns a new binder tied to
                // this holder.
                return new DefaultListSearchLyricsItemViewBinder(this);
            }

        }

    /**
     * Looks up each required view by id. Utils.findRequiredViewAsType throws if the view is
     * missing or has the wrong type.
     */
    public static class ViewHolder_ViewBinding implements Unbinder {
      private ViewHolder target;

      @UiThread
      public ViewHolder_ViewBinding(
          ViewHolder target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.titleFixView = Utils.findRequiredViewAsType(source, R.id.title_fix, "field 'titleFixView'", TextView.class);
        target.checkableLayout = Utils.findRequiredViewAsType(source, R.id.checkable_layout, "field 'checkableLayout'", RelativeLayout.class);
        target.artistView = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artistView'", TextView.class);
        target.lyricView = Utils.findRequiredViewAsType(source, R.id.lyric, "field 'lyricView'", TextView.class);
      }

      @Override
      @CallSuper
      public void unbind() {
        ViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind call hits the check above.
        this.target = null;

        target.titleView = null;
        target.titleFixView = null;
        target.checkableLayout = null;
        target.artistView = null;
        target.lyricView = null;
      }
    }
}
