/*
 * Builds the ongoing playback notification and moves the attached service into or out of the
 * foreground with it. attach must come first: showNotification and hideNotification return without
 * effect while no service is held, and detach drops both the service and the last notification.
 * showNotification builds a notification whose tap opens MobileWebMusicPlayActivity and posts it
 * through startForeground under the attached id. hideNotification leaves the foreground state and
 * removes the notification.
 */
package com.nhn.android.music.webplayer;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.nhn.android.music.R;
import com.nhn.android.music.notification.NaverMusicNotificationChannel;
import com.nhn.android.music.utils.Logger2;

public class WebPlaybackNotifier {
	private static final String TAG = "g";
	private Service service;
	private int notificationId;
	private Notification notification;

	/**
	 * Does not reset a notification kept from an earlier attach; only detach and hideNotification
	 * clear it.
	 */
	public void attach(Service service, int notificationId) {
		this.service = service;
		this.notificationId = notificationId;
	}

	public void detach() {
		service = null;
		notification = null;
	}

	public void showNotification(String title, String artist, String album,
			boolean subwayMode) {
		// Without a service or a title nothing is posted, and any current notification stays as it
		// is.
		if (service == null || title == null) {
			return;
		}

		// On ICE_CREAM_SANDWICH and later an existing notification is edited in place and then
		// rebuilt with the new text; otherwise a fresh one is built each time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& notification != null) {
			updateNotificationTitle(service, notification, title, artist,
					album, subwayMode);
			notification = createNotification(service, title, subwayMode, artist, album, 2);
		} else {
			notification = createNotification(service, title, subwayMode, artist, album, 2);
		}

		updateForeground();
	}

	public Notification createNotification(Context context, String title,
			boolean subwayMode, String artist, String album, int notiMode) {

		Intent intent = new Intent(context, MobileWebMusicPlayActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A null artist or album is concatenated as the text null. Artist A and album B give "A -
        // B", and the ticker appends a space and the playing message.
        String artistAlbum = artist + " - " + album;
		String msg = context.getResources().getString(
				R.string.msg_music_playing);
		String tickerMsg = artistAlbum + " " + msg;

        // The default channel is created on every call, before the builder refers to its id.
        NaverMusicNotificationChannel.DEFAULT.createNotificationChannel(context);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NaverMusicNotificationChannel.DEFAULT.getId());
		builder.setWhen(System.currentTimeMillis());
		builder.setTicker(tickerMsg);
		builder.setContentTitle(artistAlbum);
		builder.setContentText(msg);
        builder.setContentIntent(contentIntent);
        builder.setOngoing(true);
        builder.setSmallIcon(R.drawable.ic_music_48px);

		return builder.build();
	}

	public void updateNotificationTitle(Context context,
			Notification notification, String title, String artist, String album, boolean isKeyguardShown) {
		// Without a content view there is nothing to edit, so the method returns.
		RemoteViews contentView = notification.contentView;

		if (contentView == null) {
			return;
		}

        contentView.setTextViewText(R.id.title, artist + " - " + album);
	}

	private void updateForeground() {
		try {
			if (notification != null) {
				// Calling this again with the same id replaces the shown notification, which is
				// how showNotification updates its text.
				service.startForeground(notificationId, notification);
			}
		} catch (NullPointerException e) {
			Logger2.error(TAG, Log.getStackTraceString(e));
		}
	}

	public void hideNotification() {
		if (service == null) {
			return;
		}

		// true also removes the notification from the status bar.
		service.stopForeground(true);

		// Clearing it on ICE_CREAM_SANDWICH and later makes the next showNotification build a new
		// notification instead of editing this one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && notification != null) {
			notification = null;
		}

	}
}
