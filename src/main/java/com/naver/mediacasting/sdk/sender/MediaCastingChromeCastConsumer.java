/*
 * Turns Cast companion library callbacks from a VideoCastManager into MESSAGE notifications for a
 * MediaCastingChromecastListener. Each detected route becomes a ChromeCastDevice. It is kept in
 * m_renderList and announced as S_DEVICEADD. Connection, application and result callbacks go
 * through notifyListener, which maps result strings to MESSAGE codes, with 0 for success and -1
 * for failure. Remote player status updates start and stop a one-second Timer that reports the
 * playback position. m_isStopped is shared by status handling and notifyListener, so "Ready To
 * Cast" notices are dropped while playback counts as stopped.
 */
package com.naver.mediacasting.sdk.sender;

import android.content.Context;
import android.support.v7.media.MediaRouter.RouteInfo;
import android.util.Log;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.images.WebImage;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.MESSAGE;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.PROTOCOL;
import com.naver.mediacasting.sdk.data.RendererDeviceData;
import com.naver.mediacasting.sdk.data.RendererDeviceIconData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MediaCastingChromeCastConsumer extends VideoCastConsumerImpl {

	/**
	 * Gates only logMsg; notifyListener and onMediaLoadResult log through Log.d directly whatever
	 * this flag holds.
	 */
	private boolean mIsDebug = true;

	private final String SUCCESS_CODE_NAME = "SUCCESS";
	private final String FAILED_CODE_NAME = "FAILED";

	private Context m_context;

	/**
	 * Keeps the CastDevice a RendererDeviceData was built from, so a caller that looks a device up
	 * by UUID through getCastDevice gets the library device object back.
	 */
	public class ChromeCastDevice extends RendererDeviceData {
		private CastDevice m_castDevice;

		public void SetCastDevice(CastDevice castDevice) {
			m_castDevice = castDevice;
		}

		public CastDevice getCastDevice() {
			return m_castDevice;
		}
	}

	MediaCastingChromecastListener m_listener;
	VideoCastManager m_videoCastManager;
	/**
	 * Devices in detection order, with UUIDs unique ignoring case because onCastDeviceDetected
	 * returns early on a match; this class never removes entries.
	 */
	private ArrayList<ChromeCastDevice> m_renderList;
	/**
	 * Stream duration in milliseconds, truncated to int. It is set only on a state-2 status update
	 * and stays 0 until one arrives.
	 */
	private int m_totalDuration = 0;
	private MESSAGE mCurrentMessage;
	/**
	 * A new Timer and task are made on each state-2 update after the old ones are cancelled,
	 * because a cancelled Timer cannot be scheduled again.
	 */
	private Timer m_queryPosTimer;
	private TimerTask m_queryPosTask;
	private boolean m_isStopped = true;

	// Reports the current playback position (in seconds) to the listener
	class QueryPosTask extends TimerTask {
		/**
		 * Converts the millisecond position to whole seconds by integer division, e.g. 61500 ms
		 * reports 61. A connection exception only skips that tick and the timer keeps running.
		 */
		public void run() {
			if (m_videoCastManager != null) {
				try {
					int current = (int) (m_videoCastManager.getCurrentMediaPosition() / 1000);
					if (m_listener != null) {
						m_listener.ChromeCastNotify(
								MESSAGE.S_PROGRESSUPDATE, current, "", null);
					}
				} catch (TransientNetworkDisconnectionException e) {
					e.printStackTrace();
				} catch (NoConnectionException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * The context is used only to resolve string resources in onFailed(int, int); the device list
	 * starts empty.
	 */
	public MediaCastingChromeCastConsumer(Context context,
			MediaCastingChromecastListener listener,
			VideoCastManager videoCastManager) {
		super();
		logMsg("MediaCastingChromeCastConsumer() ++ ");
		m_context = context;
		m_listener = listener;
		m_renderList = new ArrayList<ChromeCastDevice>();
		m_videoCastManager = videoCastManager;
	}

	public void setCurrentProcessingMessage(MESSAGE msg) {
		this.mCurrentMessage = msg;
	}

	/**
	 * Copies into a new list of the supertype, so adding or removing on the result leaves
	 * m_renderList unchanged; the device objects themselves are shared.
	 */
	public ArrayList<RendererDeviceData> getRenderList() {
		ArrayList<RendererDeviceData> tmp = new ArrayList<RendererDeviceData>();

		for (RendererDeviceData data : m_renderList) {
			tmp.add(data);
		}

		return tmp;
	}

	/**
	 * Comparison ignores case, and a null uuid matches nothing because equalsIgnoreCase returns
	 * false for null.
	 */
	public boolean isDeviceExist(String uuid) {
		for (RendererDeviceData data : m_renderList) {
			if (data.GetDeviceUUID().equalsIgnoreCase(uuid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when no device has that UUID, ignoring case.
	 */
	public ChromeCastDevice getCastDevice(String uuid) {
		for (ChromeCastDevice data : m_renderList) {
			if (data.GetDeviceUUID().equalsIgnoreCase(uuid)) {
				return data;
			}
		}
		return null;
	}

	@Override
	public void onCastDeviceDetected(final RouteInfo info) {

		logMsg("device detected ==== " + info);

		ChromeCastDevice renderDevice;
		if (null != info) {
			renderDevice = new ChromeCastDevice();
			renderDevice.SetDeviceModelDesc(info.getDescription());
			renderDevice.SetProtocolType(2L);
			CastDevice castDevice = CastDevice.getFromBundle(info.getExtras());

			// The duplicate check runs before the device is filled in, so a route seen again is
			// neither stored nor announced.
			for (ChromeCastDevice dev : m_renderList) {
				if (dev.GetDeviceUUID().equalsIgnoreCase(castDevice.getDeviceId())) {
					logMsg("duplicate devices ----");
					return;
				}
			}

			renderDevice.SetDeviceUUID(castDevice.getDeviceId());
			renderDevice.SetDeviceModelVer(castDevice.getDeviceVersion());
			String url = castDevice.getIpAddress().toString();
			if (url.contains("/")) {
				url = url.replaceAll("/", "");
			}
			url = "http://" + url + ":" + String.valueOf(castDevice.getServicePort());
			renderDevice.SetDeviceUrl(url);
			// ignore loopback routes
			if (renderDevice.GetDeviceUrl().contains("127.0.0.1")) {
				return;
			}
			renderDevice.SetDeviceType(castDevice.getModelName());
			renderDevice.SetDeviceName(castDevice.getFriendlyName());
			renderDevice.SetDeviceManu("Google Inc.");
			renderDevice.SetDeviceModelName("Eureka Dongle");
			renderDevice.SetDeviceAuthType(0);
			renderDevice
					.SetDeviceCategory(4);

			// Each WebImage is copied into a RendererDeviceIconData with its width, height and URL
			// string.
			ArrayList<RendererDeviceIconData> iconlist = new ArrayList<RendererDeviceIconData>();
			List<WebImage> imglist = castDevice.getIcons();
			Iterator<WebImage> ite = imglist.iterator();

			while (ite.hasNext()) {
				WebImage tmp = ite.next();
				RendererDeviceIconData iconData = new RendererDeviceIconData();
				iconData.SetWdith(tmp.getWidth());
				iconData.SetHeight(tmp.getHeight());
				iconData.SetUrl(tmp.getUrl().toString());
				iconlist.add(iconData);
			}

			renderDevice.SetRenderIconData(iconlist);
			renderDevice.SetCastDevice(castDevice);
			// The device is stored only after all fields are set and the loopback check has
			// passed, and then announced with the Chromecast protocol name.
			m_renderList.add(renderDevice);
			if (null != m_listener) {
				m_listener.ChromeCastNotify(MESSAGE.S_DEVICEADD, 0,
						PROTOCOL.MEDIACAST_PROTOCOL_CHROMECAST.toString(), renderDevice);
			}
		}
	}

	@Override
	public void onConnected() {
		logMsg("sdk --> chromecast onConnected");
	}

	@Override
	public void onDisconnected() {
		logMsg("sdk --> chromecast onDisconnected");
		if (null != m_listener) {
			// Routed through notifyListener by the S_DISCONNECT name, so it reaches the listener
			// as S_DISCONNECT with result 0.
			notifyListener(MESSAGE.S_DISCONNECT.toString(), true);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		logMsg("sdk --> chromecast onConnectionFailed " + result.getErrorCode());
		if (null != m_listener) {
			// A failed connection is reported as S_CONNECT with -1; that branch of notifyListener
			// also sets m_isStopped.
			notifyListener(MESSAGE.S_CONNECT.toString(), false);
		}
	}

	@Override
	public void onApplicationConnected(ApplicationMetadata appMetadata,
			String sessionId, boolean wasLaunched) {
		logMsg("sdk --> chromecast onApplicationConnected");
		logMsg("chromecast action wait call back");
		// Reports S_CONNECT success. Through notifyListener this also sets m_isStopped, so later
		// "Ready To Cast" statuses are dropped until a state-4 update clears it.
		notifyListener(MESSAGE.S_CONNECT.toString(), true);
	}

	@Override
	public void onApplicationConnectionFailed(int errorCode) {
		logMsg("sdk --> chromecast onApplicationConnectionFailed " + errorCode);
		if (null != m_listener) {
			notifyListener(MESSAGE.S_CONNECT.toString(), false);
		}

	}

	@Override
	public void onApplicationStatusChanged(String appStatus) {
		logMsg("sdk --> chromecast onApplicationStatusChanged " + appStatus);
		if (null != appStatus) {
			// The raw status text is treated as a success string. Only text that matches a branch
			// in notifyListener, such as "Ready To Cast", produces a notification.
			notifyListener(appStatus, true);
		}
	}

	@Override
	public void onApplicationDisconnected(int errorCode) {
		logMsg("sdk --> chromecast onApplicationDisconnected " + errorCode);
		// Polling is stopped before the disconnect is reported, so no progress update follows it.
		cancelQueryPosTask();
		if (null != m_listener) {
			notifyListener(MESSAGE.S_DISCONNECT.toString(), true);
		}

	}


	private void logMsg(String msg) {
		if (mIsDebug) {
			Log.d(MediaCastingDefine.LOG_TAG, msg);
		}
	}

	@Override
	public void onRemoteMediaPlayerMetadataUpdated() {

	}

	@Override
	public void onRemoteMediaPlayerStatusUpdated() {
		MediaStatus mediaStatus = m_videoCastManager.getMediaStatus();
		logMsg("onRemoteMediaPlayerStatusUpdated() : status : " + mediaStatus.getPlayerState());
		// Dispatches on the player state from the cast manager's MediaStatus; other states are
		// ignored.
		switch (mediaStatus.getPlayerState()) {
		case 1:
			logMsg("chromecast play state MediaStatus.PLAYER_STATE_IDLE");
			// State 1 stops polling, reports it and marks playback stopped.
			cancelQueryPosTask();
			if (null != m_listener) {
				m_listener.ChromeCastNotify(MESSAGE.S_PLAYSTATE,
						1, "", null);

			}
				setStopped(true);


			break;
		case 2:
			// Any running poll is cancelled first so at most one timer runs. The duration is then
			// reported in seconds, e.g. 125000 ms gives 125, and polling starts after one second
			// and repeats every second.
			cancelQueryPosTask();
			m_totalDuration = (int) mediaStatus.getMediaInfo().getStreamDuration();
			m_listener.ChromeCastNotify(MESSAGE.S_MEDIADURATION,
					m_totalDuration / 1000, "", null);
			m_queryPosTimer = new Timer();
			m_queryPosTask = new QueryPosTask();
			m_queryPosTimer.schedule(m_queryPosTask, 1000, 1000);
			if (null != m_listener) {
				m_listener.ChromeCastNotify(MESSAGE.S_PLAYSTATE,
						2, "", null);

			}
			break;

		case 3:
				if (null != m_listener) {
					m_listener.ChromeCastNotify(MESSAGE.S_PLAYSTATE,
							3, "", null);
				}
				// On state 3 polling stops and the last reported position stands.
				cancelQueryPosTask();


			break;
		case 4:
			// Clearing the flag lets later "Ready To Cast" statuses reach the listener; the
			// duration from the last state-2 update is sent again.
			m_isStopped = false;
			logMsg("sdk --> chrome cast onRemoteMediaPlayerStatusUpdated "
					+ mediaStatus.getMediaInfo().getStreamDuration());

			if (null != m_listener) {
				m_listener.ChromeCastNotify(MESSAGE.S_PLAYSTATE,
						4, "", null);
				m_listener.ChromeCastNotify(MESSAGE.S_MEDIADURATION, m_totalDuration/1000, "", null);
			}

			break;

		}

	}

	@Override
	public void onDataMessageReceived(String message) {

	}

	@Override
	public void onDataMessageSendFailed(int errorCode) {

	}

	@Override
	public void onTextTrackEnabledChanged(boolean isTextTrackEnabled) {

	}

	@Override
	public void onVolumeChanged(double value, boolean isMute) {
		logMsg("sdk --> chromecast onVolumeChanged vol = " + value
				+ " isMute = " + isMute);
		if (null != m_listener) {
			// Scales the volume by 100 and truncates, e.g. 0.456 reports 45; mute is sent as 1 or
			// 0.
			m_listener.ChromeCastNotify(MESSAGE.S_VOLUMEUPDATE,
					(int) (100d * value), "", null);
			m_listener.ChromeCastNotify(MESSAGE.S_MUTEUPDATE, isMute ? 1 : 0,
					"", null);
		}

	}

	@Override
	public void onTextTrackLocaleChanged(Locale locale) {

	}

	@Override
	public void onTextTrackStyleChanged(TextTrackStyle textTackStyle) {

	}

	@Override
	public void onApplicationStopFailed(int errorCode) {
		logMsg("sdk --> chromecast onApplicationStopFailed " + errorCode);
		// A failed stop is reported as S_RELEASE with -1.
		notifyListener(MESSAGE.S_RELEASE.toString(), false);

	}

	public void onApplicationStopped() {
		logMsg("sdk --> chromecast onApplicationStopped ");
		notifyListener(MESSAGE.S_RELEASE.toString(), true);
	}

	@Override
	public void onFailed(int resourceId, int statusCode) {
		// The resolved text is forwarded only if it equals one of the strings matched in
		// notifyListener; statusCode is ignored.
		String reason = m_context.getString(resourceId);
		notifyListener(reason, false);
	}

	public void onFailed(String errorString, int statusCode) {
		notifyListener(errorString, false);
	}

	public void onSuccess(String successString, int statusCode, String subCode) {
		// statusCode and subCode are ignored; only the text decides which MESSAGE, if any, is
		// sent.
		notifyListener(successString, true);
	}

	@Override
	public void onMediaLoadResult(int statusCode) {
		Log.d("MSG_MediaCasting",
				"[MediaCastingChromeCastConsumer][onMediaLoadResult] statusCode : "
						+ statusCode);

	}

	/**
	 * Maps a result string to a MESSAGE by comparison that ignores case, and the first matching
	 * branch wins. The success and failure text of one operation map to the same MESSAGE and
	 * differ only in ret. msg must be non-null because it is the receiver of equalsIgnoreCase.
	 * Nothing is sent when the listener is null.
	 */
	public void notifyListener(String msg, boolean isSuccessNotify) {
		Log.d("MSG_MediaCasting",
				"[MediaCastingChromeCastConsumer][notifyListener] ++");
		Log.d("MSG_MediaCasting",
				"[MediaCastingChromeCastConsumer][notifyListener] Message : "
						+ msg);
		logMsg("notifyListener " + msg + " ret= +" + isSuccessNotify);
		if (null != m_listener) {
			int ret = isSuccessNotify ? 0 : -1;
			if (msg.equalsIgnoreCase("succeed to load media on the cast device")) {
				m_listener.ChromeCastNotify(MESSAGE.S_OPENMEDIA, ret, "", null);
			} else if (msg.equalsIgnoreCase("Failed to load the media")) {
				m_listener.ChromeCastNotify(MESSAGE.S_OPENMEDIA, ret, "", null);
			} else if (msg.equalsIgnoreCase(MESSAGE.S_CONNECT.toString())) {
				// A connect result, success or failure, marks playback stopped.
				m_isStopped = true;
				m_listener.ChromeCastNotify(MESSAGE.S_CONNECT, ret, "", null);
			} else if (msg.equalsIgnoreCase("Ready To Cast")
					) {
				// Dropped while stopped, so a reconnect notice is not sent again after a stop or a
				// fresh connect.
				if(m_isStopped) return;
				m_listener.ChromeCastNotify(MESSAGE.S_CONNECT, ret, "", null);
			} else if (msg
					.equalsIgnoreCase(MESSAGE.S_DISCONNECT.toString())) {
				m_listener
						.ChromeCastNotify(MESSAGE.S_DISCONNECT, ret, "", null);
			} else if (msg
					.equalsIgnoreCase(MESSAGE.S_DISCONNECT.toString())) {
				m_listener.ChromeCastNotify(MESSAGE.S_DISCONNECT, ret, "", null);
			} else if (msg
					.equalsIgnoreCase(MESSAGE.S_RELEASE.toString())) {
				m_listener.ChromeCastNotify(MESSAGE.S_RELEASE, ret, "", null);
			} else if (msg
					.equalsIgnoreCase("succeed to seek to the new position on the cast device")
					|| msg.equalsIgnoreCase("Failed to seek to the new position on the cast device")) {
				m_listener.ChromeCastNotify(MESSAGE.S_SEEK, ret, "", null);
			} else if (msg
					.equalsIgnoreCase("succeed to set the volume")
					|| msg.equalsIgnoreCase("Failed to set the volume")) {
				m_listener.ChromeCastNotify(MESSAGE.S_SETVOLUME, ret, "", null);
			} else if (msg
					.equalsIgnoreCase("succeed to start the playback of media")
					|| msg.equalsIgnoreCase("Failed to start the playback of media")) {
				m_listener.ChromeCastNotify(MESSAGE.S_PLAY, ret, "", null);
			} else if (msg
					.equalsIgnoreCase("succeed to pause the playback of media")
					|| msg.equalsIgnoreCase("Failed to pause the playback of media")) {
				m_listener.ChromeCastNotify(MESSAGE.S_PAUSE, ret, "", null);
			} else if (msg
					.equalsIgnoreCase("succeed to stop the playback of media")
					|| msg.equalsIgnoreCase("Failed to stop the playback of media")) {
				// Marks playback stopped whether the stop succeeded or failed.
				m_isStopped = true;
				m_listener.ChromeCastNotify(MESSAGE.S_STOP, ret, "", null);
			} else if (msg
					.equalsIgnoreCase("succeed to connect to the device")
					|| msg.equalsIgnoreCase("Could not connect to the device")) {
				// connection results are reported through the application callbacks
			} else if (msg
					.equalsIgnoreCase("succeed to setmute")
					|| msg.equalsIgnoreCase("Failed to set mute")) {
				m_listener.ChromeCastNotify(MESSAGE.S_SETMUTE, ret, "", null);
			} else {

				// Strings that match no branch are only logged.
				Log.d("MSG_MediaCasting",
						"[MediaCastingChromeCastConsumer][notifyListener] Notify Not Processed!!");
			}

		}
	}

	/**
	 * Can be called before any polling has started, since both fields are checked for null; the
	 * cancelled objects stay referenced until the next state-2 update replaces them.
	 */
	public void cancelQueryPosTask() {
		if (m_queryPosTask != null) {
			m_queryPosTask.cancel();
		}
		if (m_queryPosTimer != null) {
			m_queryPosTimer.cancel();
		}
	}

	public boolean isStopped() {
		return m_isStopped;
	}

	/**
	 * Lets a caller override the flag that decides whether "Ready To Cast" notices are forwarded.
	 */
	public void setStopped(boolean state) {
		m_isStopped = state;
	}

}
