/*
 * Runs a looper thread that executes casting commands on the sender registered for the owner's
 * current protocol and posts each outcome to the owner's m_handler. run() prepares a looper,
 * installs the command handler in casting.m_workerHanlder, then wakes threads waiting on
 * mWorkHandlerLocker, so posters should wait on that lock until the handler exists. Each message
 * carries a Bundle whose "cmd" MESSAGE picks the action, which updates shared MediaCasting state
 * (media data, notification data, timer, cached volume and mute). The reply Bundle holds "cmd",
 * usually "ret", and the input under "bundle", except on early rejects and the two proxy paths of
 * S_OPENMEDIA.
 */
package com.naver.mediacasting.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.naver.mediacasting.sdk.config.MediaCastingUtil;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.MESSAGE;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.RESULT;
import com.naver.mediacasting.sdk.sender.MediaCastingSender;

import java.io.File;
import java.util.Objects;

class MediaCastingWorkThread extends Thread {
	/**
	 * Owner whose fields this thread reads and writes from its own looper.
	 */
	final MediaCasting casting;

	MediaCastingWorkThread(MediaCasting cast) {
		super();
		casting = cast;
	}

	@Override
	public void run() {
		// Must precede creating the no-argument Handler below, which binds to the current thread's
		// looper.
		Looper.prepare();

		casting.m_workerHanlder = new Handler() {
			@Override
			public void handleMessage(Message inputMsg) {

				Bundle dataIn = inputMsg.getData();
				// Rejected messages get no reply at all, so a caller awaiting one will not hear
				// back.
				if (dataIn == null || casting.m_MediaCastingSenderMap.get(casting.m_curSenderProtocol) == null) {
					Log.e("MSG_MediaCasting", "[handleMessage] Invalid parameter.. ");
					return;
				}

				MediaCastingDefine.MESSAGE cmd = (MESSAGE) dataIn.getSerializable("cmd");
				if (cmd == null) {
					Log.e("MSG_MediaCasting", "[handleMessage] Invalid MESSAGE.. ");
					return;
				}

				Bundle dataOut = new Bundle();
				dataOut.putSerializable("cmd", cmd);
				Message response = Message.obtain();

				Log.d("MSG_MediaCasting", "[MediaCastingWorkThread] ++");
				Log.d("MSG_MediaCasting", "[MediaCastingWorkThread] Command : " + cmd);

				// Stays null for commands that put their own "ret" (S_GETMUTE, S_GETVOLUME,
				// S_SENDLOGO) and for commands with no case, so the final step leaves "ret"
				// untouched.
				MediaCastingDefine.RESULT res = null;

				switch (cmd) {
				case S_OPENMEDIA:
					// The do/while(false) lets each break skip the remaining open steps and still
					// reach the reply.
					do {
						// Recorded in the input bundle, which is echoed back to the caller under
						// "bundle".
						dataIn.putString("protocol", casting.m_curSenderProtocol.name());
						final String srcMediaURL = casting.m_mediaData.GetURL();
						if (srcMediaURL == null) {
							res = RESULT.FAILURE;
							break;
						}

						res = RESULT.FAILURE;
						String url = casting.m_mediaData.GetURL();
						if (url == null || casting.m_httpServer == null)
							break;

						// Local paths are published through the embedded HTTP server; a missing
						// file leaves res at FAILURE.
						if (!MediaCastingUtil.IsUrl(url)) {
							String srcUrl = null;
							try {
								File f = new File(url);
								if (!f.exists())
									break;

								srcUrl = f.getAbsolutePath();
							} catch (NullPointerException e) {
								e.printStackTrace();
								break;
							}

							String dir = null;
							String file = null;
							// "/sdcard/a.mp4" gives pos 7, dir "/sdcard" and file "a.mp4";
							// "/a.mp4" gives pos 0, so dir becomes "/" and file stays "/a.mp4".
							int pos = srcUrl.lastIndexOf("/");
							if (pos > 0) {
								dir = srcUrl.substring(0, pos);
								file = srcUrl.substring(pos + 1, srcUrl.length());
							} else {
								dir = "/";
								file = srcUrl;
							}

							url = casting.m_httpServer.PublishFile(dir, file);
							// Keeps the published URL before render adaptation for the
							// notification data; the notification URL is set again from the media
							// data further down.
							final String ProxyUrl = url;

							url = casting._ModifyURLAdaptToRender(url);

							casting.m_mediaData.SetURL(url);
							casting.m_notificationData.setMediaURL(ProxyUrl);
						}

						MediaCastingSender s = casting.m_MediaCastingSenderMap.get(casting.m_curSenderProtocol);
						if (s != null) {
							// Both calls reset the sender; true is passed only when an image
							// follows an image.
							if (s.GetMediaTypeByUrl(casting.m_mediaData.GetURL()) == MediaCastingDefine.MEDIACATEGORY.IMAGE
									&& casting.m_PrevMediaType == MediaCastingDefine.MEDIACATEGORY.IMAGE) {
								s.Reset(true);
							} else {
								s.Reset(false);
							}
						}
						// Clears the timer and zeroes duration and position so times from the
						// previous media are not reported.
						casting.stopGetMediaTimeTimer();
						new MediaCastingNotificationData.InnerSet(Objects.requireNonNull(casting.m_notificationData))
								.setDuration(0);
						new MediaCastingNotificationData.InnerSet(Objects.requireNonNull(casting.m_notificationData))
								.setPosition(0);
						casting.m_notificationData.setMediaURL(casting.m_mediaData.GetURL());
						res = RESULT.SUCCESS;

						// An empty string is passed when there is no cookie, replacing any cookie
						// set for earlier media.
						String cookieInfo = casting.m_mediaData.GetCookie();
						if (cookieInfo != null && !cookieInfo.isEmpty()) {
							casting.m_mediaCastingM3U8Mgr.SetCookie(cookieInfo);
						} else {
							casting.m_mediaCastingM3U8Mgr.SetCookie("");
						}
						// Mode 1 hands the source URL to the HTTP proxy; mode 2 converts only
						// sources ending in "m3u8" or "M3U8" (not "M3u8"), needs a connecting
						// device or reports FAILURE; other modes reply SUCCESS.
						if (casting.m_ProxyMode == 1) {
							casting.m_mediaCastingM3U8Mgr.startHttpProxy(srcMediaURL);
							// no reply is posted for this path
							return;
						} else if (casting.m_ProxyMode == 2 && (srcMediaURL.endsWith("m3u8") || srcMediaURL.endsWith("M3U8"))) {
							if (casting.SenderGetConnectingDevice() != null) {
								casting.CancelMediaConvertion();
								casting.m_mediaCastingM3U8Mgr.StartConvert(srcMediaURL);
								// no reply is posted for this path
								return;
							} else
								res = RESULT.FAILURE;
						}
						Log.d(MediaCastingDefine.LOG_TAG, "sdk COMMAND OPENMEDIA RESULT " + res);
					} while (false);
					break;
				case S_PLAY:
					// An empty or null URL fails without calling the sender.
					if (casting.m_mediaData.GetURL() == null || casting.m_mediaData.GetURL().length() == 0) {
						res = RESULT.FAILURE;
						Log.e(MediaCastingDefine.LOG_TAG, "m_mediaData.GetURL() is empty when play.");
						break;
					} else {
						res = casting.m_MediaCastingSenderMap.get(casting.m_curSenderProtocol).Play(casting.m_mediaData);
						Log.d(MediaCastingDefine.LOG_TAG, "sdk COMMAND PLAY RESULT " + res);
						// Only on success is the state set to PLAY, the timer started and the
						// listener told with code 2; PAUSE uses 3 and STOP uses 1.
						if (res == RESULT.SUCCESS) {
							new MediaCastingNotificationData.InnerSet(Objects.requireNonNull(casting.m_notificationData))
									.setPlayState(MediaCastingDefine.PLAYSTATE.PLAY);
							casting.startGetMediaTimeTimer();
							if (casting.m_moduleListener != null) {
								casting.m_moduleListener.ModuleNotify("S_PLAYSTATE", 2, "", null);
							}
						}
					}
					break;
				case S_CLOSE:
					// Media data and times are cleared whatever Stop returns, unlike S_STOP, which
					// clears them only on success.
					res = casting.m_MediaCastingSenderMap.get(casting.m_curSenderProtocol).Stop();
					if (casting.m_mediaData != null) {
						casting.m_mediaData.resetAll();
						casting.stopGetMediaTimeTimer();
						new MediaCastingNotificationData.InnerSet(Objects.requireNonNull(casting.m_notificationData))
								.setDuration(0);
						new MediaCastingNotificationData.InnerSet(Objects.requireNonNull(casting.m_notificationData))
								.setPosition(0);
					}
					break;
				case S_PAUSE:
					res = casting.m_MediaCastingSenderMap.get(casting.m_curSenderProtocol).Pause();
					if (res == RESULT.SUCCESS) {
						new MediaCastingNotificationData.InnerSet(Objects.requireNonNull(casting.m_notificationData))
								.setPlayState(MediaCastingDefine.PLAYSTATE.PAUSED);
						if (casting.m_moduleListener != null) {
							casting.m_moduleListener.ModuleNotify("S_PLAYSTATE", 3, "", null);
						}
					}
					break;
				case S_STOP:
					res = casting.m_MediaCastingSenderMap.get(casting.m_curSenderProtocol).Stop();
					if (res == RESULT.SUCCESS) {
						casting.stopGetMediaTimeTimer();
						new MediaCastingNotificationData.InnerSet(Objects.requireNonNull(casting.m_notificationData))
								.setDuration(0);
						new MediaCastingNotificationData.InnerSet(Objects.requireNonNull(casting.m_notificationData))
								.setPosition(0);
						new MediaCastingNotificationData.InnerSet(Objects.requireNonNull(casting.m_notificationData))
								.setPlayState(MediaCastingDefine.PLAYSTATE.STOPPED);
						if (casting.m_moduleListener != null) {
							casting.m_moduleListener.ModuleNotify("S_PLAYSTATE", 1, "", null);
						}
					}
					// Conversion is cancelled in mode 2 whatever Stop returned.
					if (casting.m_ProxyMode == 2 &&
							casting.m_mediaCastingM3U8Mgr != null) {
						casting.m_mediaCastingM3U8Mgr.CancelConvert();
					}
					break;
				case S_FORWARD:
					res = casting.m_MediaCastingSenderMap.get(casting.m_curSenderProtocol).Forward();
					break;
				case S_REVERSE:
					res = casting.m_MediaCastingSenderMap.get(casting.m_curSenderProtocol).Reverse();
					break;
				case S_SETVOLUME:
					do {
						// A missing "vol" key reads as 0.
						int volume = dataIn.getInt("vol");
						// Accepts 0 through 100 inclusive; -1 or 101 fails without calling the
						// sender.
						if (volume < 0 || volume > 100) {
							res = RESULT.FAILURE;
							break;
						}
						res = casting.m_MediaCastingSenderMap.get(casting.m_curSenderProtocol).SetVolume(volume);
					} while (false);
					break;
				case S_SETMUTE:
					do {
						// A missing "mute" key reads as false.
						boolean mute = dataIn.getBoolean("mute");
						res = casting.m_MediaCastingSenderMap.get(casting.m_curSenderProtocol).SetMute(mute);
					} while (false);
					break;
				case S_SEEK:
					do {
						final MediaCastingNotificationData synchronousNotifyData = casting.GetNotifySenderData();
						// Seeking needs a known positive duration.
						if (synchronousNotifyData == null || synchronousNotifyData.getDuration() <= 0) {
							res = RESULT.FAILURE;
							break;
						}

						int pos = dataIn.getInt("pos");
						// With duration 120, pos 120 is accepted and 121 rejected.
						if (pos < 0 || pos > synchronousNotifyData.getDuration()) {
							res = RESULT.FAILURE;
							break;
						}

						// The flag is true only while Seek runs on this thread.
						casting.mIsSeeking = true;
						res = casting.m_MediaCastingSenderMap.get(casting.m_curSenderProtocol).Seek(pos);

						casting.mIsSeeking = false;
					} while (false);
					break;
				case S_GETMUTE:
					do {
						// Any value above zero counts as muted; the raw value is cached on the
						// owner.
						int mute = casting.m_MediaCastingSenderMap.get(casting.m_curSenderProtocol).GetMute();
						dataOut.putBoolean("ret", mute > 0);
						casting.m_currentMute = mute;
						new MediaCastingNotificationData.InnerSet(Objects.requireNonNull(casting.m_notificationData))
								.setMute(mute > 0);
						break;
					} while (false);
					break;
				case S_GETVOLUME:
					do {
						int volume = casting.m_MediaCastingSenderMap.get(casting.m_curSenderProtocol).GetVolume();
						dataOut.putInt("ret", volume);
						casting.m_currentVolume = volume;
						new MediaCastingNotificationData.InnerSet(Objects.requireNonNull(casting.m_notificationData))
								.setVolume(volume);
					} while (false);
					break;
				case S_SENDLOGO:
					do {
						// The logo result is the reply's "ret" directly, since res stays null.
						dataOut.putBoolean("ret", casting.CastLogo());
					} while (false);
					break;
				}
				// A null res means "ret" was already set or is left absent.
				if (res != null)
					dataOut.putBoolean("ret", res == RESULT.SUCCESS ? true : false);

				dataOut.putBundle("bundle", dataIn);
				Log.w(MediaCastingDefine.CMD_LOG_TAG, "MediaCastingWorkThread: " + cmd.toString() + " , ret: " + res);
				Log.d("MSG_MediaCasting", "[MediaCastingWorkThread] -- Command(" + cmd + ") Result : " + res);
				response.setData(dataOut);

				// The reply carries "cmd" so the owner's handler can tell which command finished.
				casting.m_handler.sendMessage(response);
				return;
			}
		};
		// sync, notify for initialized

		synchronized (casting.mWorkHandlerLocker) {
			// Runs after the handler is assigned, so woken waiters find m_workerHanlder set.
			casting.mWorkHandlerLocker.notifyAll();
		}

		// Blocks, dispatching messages to the handler until the looper quits.
		Looper.loop();
	}
}
