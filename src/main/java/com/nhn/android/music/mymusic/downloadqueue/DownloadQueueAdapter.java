/*
 * List adapter for the download queue. replaceTracks loads the rows, bindView draws each row's
 * thumbnail, title, colour and progress, and updateDownloadProgress patches the visible row of one
 * track as its download advances. initViewHolder sets a ViewHolder as each row's tag, and the
 * other methods find row views through it. Thumbnail taps open the album screen through the
 * context, and cancel taps go to the DownloadCancelListener; release drops that listener along
 * with the rows.
 */
package com.nhn.android.music.mymusic.downloadqueue;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.R;
import com.nhn.android.music.album.AlbumEndFragment;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.glide.MusicGlide;
import com.nhn.android.music.model.entry.Album;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.request.MusicContentRequest;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.view.component.TrackListView;

import java.util.ArrayList;

public class DownloadQueueAdapter extends BaseDownloadAdapter {

	/**
	 * Set by setListener and cleared by release; cancel taps are ignored while it is null.
	 */
	DownloadCancelListener listener;

	public DownloadQueueAdapter(Context context) {
		super(context);
	}

	public void setListener(DownloadCancelListener listener) {
		this.listener = listener;
	}

	/**
	 * Drops the cancel listener (the fragment) and the rows when the screen goes away.
	 */
	public void release() {
		this.listener = null;
		clearTrackList();
	}

	@Override
	public int getViewTypeCount() {
		// Every row uses the single queue item layout.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public void bindView(final int position, View convertView) {
		// Rows without a view, holder, entry or track are left as they are.
		if (convertView == null) {
			return;
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			return;
		}


		final DownloadTrack downloadTrack = trackList.get(position);
		if (downloadTrack == null) {
			return;
		}

		final Track track = downloadTrack.getTrack();
		if (track == null) {
			return;
		}

		MusicGlide.with(ResourceUtils.getAppContext()).load(track.getThumbnailImageUrl()).centerCrop().into(holder.thumbnail);

		// The position is captured at bind time and the row is read again on tap, so the click
		// acts on whatever entry sits there then.
		holder.thumbnail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                NClickSender.getInstance().requestClick("dwm.album");

				// Taps on Ndrive rows and legacy musician-league tracks do nothing; other taps
				// open AlbumEndFragment, tagged by album id, only when the context implements
				// ContentNavigator.
				if (!isNdriveTrackAt(position)) {
					Track track = trackList.get(position).getTrack();
					if (track.isLegacyMusicianLeague()) return;
					
					final Album album = track.getAlbum();
					if (context instanceof ContentNavigator) {
                        Bundle args = new Bundle();
						args.putInt("KEY_ALBUM_ID_EXTRA", album.getId());
						String tag = AlbumEndFragment.getFragmentTag(album.getId());
                        ((ContentNavigator) context).showFragmentWithTag(AlbumEndFragment.class, args, tag, true);
					}
				}
			}
		});

		holder.cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list may have shrunk since binding, so an out-of-range position is ignored
				// instead of throwing.
				if (trackList.size() > position) {
					final DownloadTrack downloadTrack = trackList.get(position);
					if (listener != null) {
						listener.onCancel(downloadTrack);
					}
				}
			}
		});

		String trackTitle = track.getTrackTitle();
		// Falls back to displayName when the track has no title.
		String title = TextUtils.isEmpty(trackTitle) ? track.getStringValue("displayName") : trackTitle;
		holder.title.setText(title);

        holder.progress.setProgress(downloadTrack.getPercentage());

		// Tracks already downloaded or playable by streaming get the normal title colour; others
		// get the disabled colour until updateDownloadProgress sees 100.
		if (track.isDownloadedTrack() || track.isStreamingAvailable()) {
			holder.title.setTextColor(context.getResources().getColorStateList(R.color.item_title_textcolor));
		} else {
			holder.title.setTextColor(context.getResources().getColorStateList(R.color.item_title_textcolor_disable));
		}

	}

	@Override
	public void initViewHolder(int position, View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail_image);
		holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.progress = (ProgressBar) convertView.findViewById(R.id.progressbar);
        // The progress bar and cancel button are forced visible on every queue row.
        holder.progress.setVisibility(View.VISIBLE);

        holder.cancel = (ImageView) convertView.findViewById(R.id.imageview_download_cancel);
        holder.cancel.setVisibility(View.VISIBLE);

		// bindView and updateDownloadProgress read this tag back to reach the row's views.
		convertView.setTag(holder);
	}

	@Override
	public int getItemLayoutResId(int position) {
		return R.layout.listitem_download_queue;
	}

	public void replaceTracks(ArrayList<DownloadTrack> trackList) {
		// The old rows always go first, so null or empty input leaves an empty queue with both
		// counters at 0; otherwise both counters equal the new row count.
		clearTrackList();
		if (trackList == null || trackList.isEmpty()) {
			return;
		}
		this.trackList.addAll(trackList);
		visibleCount = this.trackList.size();
		totalCount = visibleCount;
	}

	public void updateDownloadProgress(TrackListView trackListView, MusicContentRequest request) {
        if (request.downloadTrack == null) {
            return;
        }

        DownloadTrack downloadTrack = request.downloadTrack;
        // indexOfTrack uses and refreshes the track's cached viewIndex; -1 means the track has no
        // row in this list.
        int position = indexOfTrack(downloadTrack.getTrack());

        if (position == -1) {
            return;
        }
        // A null view leaves nothing to patch; bindView sets the progress when that row is bound.
        View convertView = trackListView.getChildViewAt(position);
        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                return;
            }

            holder.progress.setVisibility(View.VISIBLE);

            int progress = downloadTrack.getPercentage();
            holder.progress.setProgress(progress);
            // At 100 the title gets the enabled colour, so a row that bindView greyed out turns
            // normal once its download completes.
            if (progress == 100) {
                holder.title.setTextColor(context.getResources().getColorStateList(R.color.item_title_textcolor));
            }
        }
    }
}
