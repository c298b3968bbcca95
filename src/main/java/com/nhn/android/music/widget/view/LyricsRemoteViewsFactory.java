/*
 * Supplies the rows of a widget lyrics list. The host calls onCreate and onDataSetChanged, and
 * both run refreshLyrics to fill lyricLines from LyricCache for the current playlist item;
 * getCount and getViewAt then read that list. Timed lyrics are loaded once per track, and later
 * refreshes only move highlightIndex to follow playback progress, which getViewAt shows as the
 * highlight color. After each data change, pushScrollPosition scrolls the widget list to the
 * highlighted row. With no track, no lyrics or a pending lookup, the list holds a single message
 * row.
 */
package com.nhn.android.music.widget.view;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.ContentResult;
import com.nhn.android.music.controller.LyricCache;
import com.nhn.android.music.model.entry.Lyrics;
import com.nhn.android.music.model.entry.LyricLine;
import com.nhn.android.music.playback.PlaybackControl;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.utils.ResourceUtils;

import java.util.ArrayList;

public class LyricsRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
	private static final String TAG = "c";
	/**
	 * Rows shown by the list; either lyric lines or a single status message.
	 */
	private ArrayList<LyricLine> lyricLines = new ArrayList<>();
	/**
	 * Track the lyrics belong to, compared by reference with the playlist's current item to detect
	 * a track change.
	 */
	private PlayListItem currentItem;
	/**
	 * Set only after real lyric content is stored, and cleared on a track change.
	 */
	private boolean lyricsLoaded;
	private boolean hasTimedLyrics = false;
	/**
	 * Row drawn in the highlight color, or -1 for none.
	 */
	private int highlightIndex = -1;
	private int[] appWidgetIds;
	private int normalTextColor;
	private int highlightTextColor;

	public LyricsRemoteViewsFactory(Intent intent) {
		// Reads the int array that LyricsWidgetViewBuilder puts under this key; pushScrollPosition
		// later updates these IDs.
		appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_ID);
		normalTextColor = ResourceUtils.getColor(R.color.widget_lyrics_font_default);
		highlightTextColor = ResourceUtils.getColor(R.color.widget_lyrics_font_highlight);
	}

	private void refreshLyrics() {
		ArrayList<LyricLine> newLyrics = new ArrayList<>();

		// A changed track clears lyricsLoaded so the branches below fetch lyrics again instead of
		// only moving the highlight.
		if (currentItem != PlayListManager.getCurrentPlayListItem()) {
			currentItem = PlayListManager.getCurrentPlayListItem();
			lyricsLoaded = false;
		}

		// Untimed lyrics never take this branch, so they are fetched from the cache again on every
		// refresh.
		if (lyricsLoaded && hasTimedLyrics && lyricLines != null) {
			// lyrics already loaded, only move the highlighted line
			int currentTime = PlaybackControl.getProgress() / 1000;
			highlightIndex = findHighlightIndex(lyricLines, currentTime);
		} else if (currentItem == null) {
			highlightIndex = -1;
			String resultMessage;
			if (PlayListManager.getItemCount() <= 0) {
				resultMessage = ResourceUtils.getString(R.string.lyric_widget_no_playlist);
			} else {
				resultMessage = ResourceUtils.getString(R.string.no_lyrics);
			}
			LyricLine line = new LyricLine();
			line.text = resultMessage;
			newLyrics.add(line);
			lyricLines = newLyrics;
		} else {
			// load lyrics
			ContentResult<Lyrics> result = LyricCache.getInstance().getLyric(currentItem.getTrack());

			// A null result means the cache has no answer yet; a result without content means the
			// track has no lyrics.
			if (result != null) {
				if (result.hasContent()) {
					Lyrics lyrics = result.getContent();
					hasTimedLyrics = lyrics.synced;
					// Progress is divided by 1000 before it is compared with the line times.
					if (hasTimedLyrics && lyrics.lines != null && lyrics.lines.size() > 0) {
						newLyrics = new ArrayList<>(lyrics.lines);
						highlightIndex = findHighlightIndex(newLyrics, PlaybackControl.getProgress() / 1000);
					} else if (!TextUtils.isEmpty(lyrics.timedText)) {
						String[] split = lyrics.timedText.split("\n");

						for (String s : split) {
							LyricLine line = new LyricLine();
							line.text = s;
							newLyrics.add(line);
						}
					} else {
						// Leaves the previous rows and lyricsLoaded as they were.
						return;
					}
					lyricLines = newLyrics;
					lyricsLoaded = true;
				} else {
					String lyricsMessage = ResourceUtils.getString(R.string.no_lyrics);
					LyricLine line = new LyricLine();
					line.text = lyricsMessage;
					newLyrics.add(line);
					lyricLines = newLyrics;
				}
			} else {
				// lyricsLoaded stays false, so the next refresh asks the cache again after
				// refreshLyric.
				highlightIndex = -1;
				String resultMessage = ResourceUtils.getString(R.string.searching_lyrics);
				LyricLine line = new LyricLine();
				line.text = resultMessage;
				newLyrics.add(line);
				LyricCache.getInstance().refreshLyric(currentItem.getTrack());
				lyricLines = newLyrics;
			}
		}
	}

	/**
	 * Returns the last line whose time is at or before currentTime, or 0 when playback is before
	 * the first line. With times 0, 10 and 20 and currentTime 15 it returns 1; past the last line
	 * it returns the last index.
	 */
	private int findHighlightIndex(ArrayList<LyricLine> oldLyrics, int currentTime) {
		// A null or empty list yields -1, which getViewAt and pushScrollPosition treat as no
		// highlight.
		if (oldLyrics == null || oldLyrics.size() <= 0)
			return -1;
		int index = -1;
		int count = oldLyrics.size();
		for (int i = 0; i < count; i++) {
			if (currentTime == oldLyrics.get(i).time) {
				index = i;
				break;
			} else if (currentTime < oldLyrics.get(i).time) {
				index = i - 1;
				if (index < 0) {
					index = 0;
				}
				break;
			}
		}
		// index is still -1 only when every line time is below currentTime.
		if (index < 0) {
			index = count - 1;
		}
		return index;
	}

	@Override
	public int getCount() {
		return lyricLines.size();
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public RemoteViews getLoadingView() {
		return new RemoteViews(ResourceUtils.getAppContext().getPackageName(), R.layout.widget_list_loading);
	}

	@Override
	public RemoteViews getViewAt(int index) {
		final String packageName = ResourceUtils.getAppContext().getPackageName();
		RemoteViews views = new RemoteViews(packageName, R.layout.widget_lyrics_list_row);
		// An index at or past the end returns an unfilled row instead of throwing.
		if (index >= lyricLines.size()) {
			return views;
		}
		LyricLine line = lyricLines.get(index);

		int color = this.normalTextColor;
		// Untimed lyrics are never highlighted, even if highlightIndex still holds a value.
		if (hasTimedLyrics && highlightIndex == index) {
			color = this.highlightTextColor;
		}

		views.setTextViewText(R.id.textview_widget_lyric, line.text);
		views.setTextColor(R.id.textview_widget_lyric, color);
		return views;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public void onCreate() {
		refreshLyrics();
	}

	@Override
	public void onDataSetChanged() {
		// The scroll must follow the refresh because it reads the highlightIndex that the refresh
		// has just set.
		refreshLyrics();
		pushScrollPosition();
	}

	private void pushScrollPosition() {
		// Scrolls only for timed lyrics, prepared playback and a valid row.
		if (!hasTimedLyrics || !PlaybackControl.isPrepared() || highlightIndex < 0) {
			return;
		}
		final Context context = ResourceUtils.getAppContext();
		// These views carry only the scroll action; the partial update below applies it without
		// replacing the rest of the widget.
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_lyrics_layout_white);
		views.setScrollPosition(R.id.listViewWidget, highlightIndex);
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		widgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
	}

	@Override
	public void onDestroy() {
		// Later getCount calls return 0 until a refresh refills the list.
		this.lyricLines.clear();
	}
}
