/*
 * Starts the radio player for a tapped result row, using the selected tab to decide whether the
 * row is a track or an artist. Track rows log their position and ID, then go through the adult
 * check when marked adult. Artist rows are logged the same way and start the player directly.
 */
package com.nhn.android.music.radio;

import android.view.View;
import android.widget.AdapterView;

import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.model.entry.Artist;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.RadioUtils;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
  final RadioSearchActivity activity;
  
  ResultItemClickListener(RadioSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Clicks are ignored when no tab is selected, that is, when currentTab is -1.
    if (activity.currentTrackList() == null || activity.currentAdapter() == null) {
      return;
    }

    switch (activity.currentTab) {
    case RadioSearchActivity.TRACK_TAB:
      Track track = (Track) activity.currentAdapter().getItem(position);
      // The position is 0-based, so the first row is logged as 1.
      NClickSender.getInstance().requestClickWithResult(
          "rsr.slist", position + 1, track.getId());
      if (track.isAdult()) {
        // Tracks start the player with 0 and a track ID parsed from its string form, while artists
        // use 1 with their numeric ID.
        activity.playAfterAdultCheck(
            0, Integer.parseInt(track.getId()));
      } else {
        RadioUtils.startRadioPlayer(
            activity, 0, Integer.parseInt(track.getId()));
      }
      break;
    case RadioSearchActivity.ARTIST_TAB:
      Artist artist =
          (Artist) activity.currentAdapter().getItem(position);
      NClickSender.getInstance().requestClickWithResult(
          "rsr.alist", position + 1, String.valueOf(artist.getId()));
      RadioUtils.startRadioPlayer(activity, 1, artist.getId());
      break;
    }
  }
}
