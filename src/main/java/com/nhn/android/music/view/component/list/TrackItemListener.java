/*
 * Track-specific item callbacks: a plain click, a click with position, a touch with position that
 * returns a boolean, and a long press.
 */
package com.nhn.android.music.view.component.list;

import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.music.model.entry.Track;

public interface TrackItemListener extends ListItemListener {

    void onTrackClick(Track track);

    void onTrackClickAt(Track track, int position);

    boolean onTrackTouched(View touchedView, MotionEvent event, Track track, int position);

    void onTrackLongPressed(Track track);
}
