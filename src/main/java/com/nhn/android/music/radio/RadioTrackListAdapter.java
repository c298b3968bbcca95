/*
 * List adapter that renders each Track as a radio track row with title, artist names, an adult
 * badge and two action buttons. getView reuses convertView when given, otherwise inflates the row
 * layout, then binds the track at that position. The button handlers read the adapter's listener
 * field when clicked, so setListener may be called before or after rows are drawn.
 */
package com.nhn.android.music.radio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;

import java.util.ArrayList;

public class RadioTrackListAdapter extends ArrayAdapter<Track> {

	private Context context;
	private ArrayList<Track> tracks;
	/**
	 * Package-private so the click handler classes can read it; may be null, in which case clicks
	 * do nothing.
	 */
	RadioTrackActionListener listener;

	public RadioTrackListAdapter(Context context, int resource,
			ArrayList<Track> tracks) {
		super(context, resource, tracks);
		this.context = context;
		this.tracks = tracks;
	}
	
	public void setListener(RadioTrackActionListener l) {
		this.listener = l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Track track;
		View view = convertView;

		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.radio_track_list_row, null);
		}

		track = tracks.get(position);

		// A null entry leaves a recycled view showing its previous contents and handlers.
		if (track != null) {
			TextView title = (TextView) view.findViewById(R.id.toptext);
			TextView artist = (TextView) view.findViewById(R.id.bottomtext);

			ImageView adult = (ImageView) view.findViewById(R.id.latest_track_list_adult_mark);
			if(adult != null)
			{
				if(track.isAdult())
					adult.setVisibility(View.VISIBLE);
				else
					adult.setVisibility(View.GONE);
			}
			
			if (title != null)
				title.setText(track.getTrackTitle());
			if (artist != null)
				artist.setText(track.getArtistsName());
			
			View playFromHistoryBtn = view.findViewById(R.id.radio_play_from_history);
			// New handlers are attached on every bind so a recycled row acts on its current track,
			// not the one it showed before.
			playFromHistoryBtn.setOnClickListener(new RadioPlayFromHistoryClickListener(this, track));
			
			View moreMenuBtn = view.findViewById(R.id.radio_more_menu);
			moreMenuBtn.setOnClickListener(new RadioMoreMenuClickListener(this, track));
		}

		return view;
	}
}
