/*
 * Drives a Chromecast receiver through the companion library's VideoCastManager and turns its
 * asynchronous replies into blocking calls. Initialize must run first: it creates the manager and
 * a MediaCastingChromeCastConsumer that reports device and playback events back through
 * ChromeCastNotify. Each control method takes the lock of the ACTION slot for its message, sends
 * the request, and waits up to WAIT_TIME_OUT for ChromeCastNotify to store a result and wake it. A
 * result of 0, or the expected value for mute and volume, means success. Play loads media only
 * while the consumer's stopped flag is set and then issues play; Stop and Reset set that flag
 * again.
 */
package com.naver.mediacasting.sdk.sender;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.images.WebImage;
import com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.naver.mediacasting.sdk.MediaCastingModuleListener;
import com.naver.mediacasting.sdk.config.MediaCastingUtil;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.MEDIACATEGORY;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.MESSAGE;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.RESULT;
import com.naver.mediacasting.sdk.data.MediaCastingMediaData;
import com.naver.mediacasting.sdk.data.RendererDeviceData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Also the MediaCastingChromecastListener handed to the consumer, so every receiver event enters
 * this object through ChromeCastNotify.
 */
public class MediaCastingSenderChromecast extends MediaCastingSender implements
		MediaCastingChromecastListener
{
	/**
	 * Created by Initialize and null until then, which is why EnumerateDevices and IsDeviceExist
	 * check it.
	 */
	private MediaCastingChromeCastConsumer mCastConsumer;
	private Context mContext;
	/**
	 * Set from VideoCastManager.getInstance() in Initialize. ConnectDevice reports FAILURE while
	 * it is still null, but the other control methods use it without a check.
	 */
	VideoCastManager mMediaCastMgr;
	// ACK 용 Lock
	class ACTION
	{
		/**
		 * One reply slot per message. Callers synchronize on lock and wait on it, and
		 * ChromeCastNotify fills nResult and sResult under the same lock before calling notifyAll.
		 */
		private MediaCastingDefine.MESSAGE msg;
		private int nResult;
		private String sResult;
		private Object lock;

		public ACTION(MediaCastingDefine.MESSAGE msg)
		{
			lock = new Object();
			this.msg = msg;
		}

		public void setResult(int result)
		{
			nResult = result;
		}

		public int getIntResult()
		{
			return nResult;
		}

		public void setResult(String result)
		{
			sResult = result;
		}

		public String getStrResult()
		{
			return sResult;
		}

		public Object getLockObj()
		{
			return lock;
		}

		public MediaCastingDefine.MESSAGE getMessage()
		{
			return msg;
		}
	};

	/**
	 * Filled once in the constructor and only read afterwards. A message with no entry makes get
	 * return null, so every message that is waited on or notified needs a slot.
	 */
	private HashMap<MediaCastingDefine.MESSAGE, ACTION> mActionMap;

	private MediaCastingMediaData mMediaData;
	/**
	 * Position captured by Pause. It is zeroed by Stop, by the load path of Play and by
	 * GetMediaTypeByUrl, and otherwise only logged.
	 */
	private int mProgress = 0;

	/**
	 * Milliseconds passed to Object.wait, so each blocking call gives up after 10 seconds without
	 * a reply.
	 */
	private final long WAIT_TIME_OUT = 10 * 1000;

	/**
	 * Device picked by the most recent ConnectDevice, stored before the connect result is known.
	 */
	private MediaCastingChromeCastConsumer.ChromeCastDevice mCurrentCastDevice;
	/**
	 * Supplied by setHandler. DisconnectDevice and Release post work to it, so it must be set
	 * before either is called.
	 */
	private Handler mHandler;

	public MediaCastingSenderChromecast(Context context)
	{
		this.mContext = context;

		if (null == mActionMap)
		{
			mActionMap = new HashMap<MediaCastingDefine.MESSAGE, ACTION>();
			// Slots are created for MESSAGE constants in declaration order up to, but not
			// including, R_OPENMEDIA. Every constant this class waits on or notifies must
			// therefore be declared before R_OPENMEDIA in the enum.
			for (MESSAGE msg : MESSAGE.values())
			{
				if (msg == MESSAGE.R_OPENMEDIA)
				{
					break;
				}

				mActionMap.put(msg, new ACTION(msg));
			}
		}
	}

	/**
	 * Gates logMsg output; it is initialized to true and never reassigned in this class.
	 */
	private boolean mIsDebug = true;

	@Override
	public RESULT Initialize(MediaCastingModuleListener pListener,
			String APPID, String params, String sAuthenticationDirectory)
	{
		logMsg("sdk java MediaCastingSenderChromecast:initialize");
		// A non-zero code means Play services cannot be used. Returning before m_pListener is
		// stored leaves the sender uninitialized.
		if (0 != GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext))
		{
			Log.e(MediaCastingDefine.LOG_TAG,
					"Google play service unavailable, ChromeCast feature abnormal! ");
			return RESULT.FAILURE;
		}
		m_pListener = pListener;

		// Turns on the media notification, Wi-Fi reconnection, debug output and an immersive cast
		// controller. It also sets launch options with the default locale and the custom message
		// namespace used with the receiver.
		CastConfiguration options = 
				new CastConfiguration.Builder(APPID)
				.enableNotification()
				.enableWifiReconnection()
				.enableDebug()
				.setCastControllerImmersive(true)
				.setLaunchOptions(false, 
							Locale.getDefault()
		).setNextPrevVisibilityPolicy(2)
				.addNotificationAction(1, true)
				.addNotificationAction(4, true)
				.addNamespace("urn:x-cast:com.nhn.android.mediacasting")
				.build();
		// initialize must come before getInstance, which returns the manager set up here.
		VideoCastManager.initialize(mContext, options);
		mMediaCastMgr = VideoCastManager.getInstance();

		// The consumer gets this object as its listener, so its connection and playback callbacks
		// come back into ChromeCastNotify and release waiting callers.
		mCastConsumer = new MediaCastingChromeCastConsumer(mContext, this,
				mMediaCastMgr);
		mMediaCastMgr.addVideoCastConsumer(mCastConsumer);
		// Discovery starts at once; devices collect in the consumer's render list, which
		// EnumerateDevices and SearchDevices read.
		mMediaCastMgr.startCastDiscovery();
		return RESULT.SUCCESS;
	}

	public void setHandler(Handler handler)
	{
		this.mHandler = handler;
	}

	@Override
	public ArrayList<RendererDeviceData> EnumerateDevices()
	{
		// Returns the consumer's current render list, or null when Initialize has not succeeded.
		if (null != mCastConsumer)
		{
			return mCastConsumer.getRenderList();
		} else
		{
			return null;
		}
	}

	/**
	 * Must be called while holding the action's lock, because Object.wait requires the monitor.
	 * The result is reset to -1 after the request was sent but while the lock is still held, so a
	 * reply from another thread cannot be overwritten: it blocks in ChromeCastNotify until wait
	 * releases the lock. On timeout or interrupt the result stays -1 and callers report FAILURE.
	 */
	public void WaitForAction(ACTION action)
	{
		try
		{
			logMsg("[WaitForAction] chromecast action wait "
					+ action.getMessage().toString());
			action.setResult(-1);
			action.getLockObj().wait(WAIT_TIME_OUT);
			logMsg("[WaitForAction] chromecast action return  "
					+ action.getMessage().toString());
		}

		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		return;
	}

	@Override
	public RESULT ConnectDevice(String deviceUUID)
	{
		RESULT result = RESULT.FAILURE;

		if (null != mMediaCastMgr)
		{
			// setDevice begins the connection, and the S_CONNECT result delivered to
			// ChromeCastNotify ends the wait.
			synchronized (mActionMap.get(MESSAGE.S_CONNECT).getLockObj())
			{
				MediaCastingChromeCastConsumer.ChromeCastDevice device = mCastConsumer
						.getCastDevice(deviceUUID);
				logMsg("chromecast start to connect device " + device);
				mMediaCastMgr.setDevice(device.getCastDevice());
				mCurrentCastDevice = device;

				WaitForAction(mActionMap.get(MESSAGE.S_CONNECT));
				// SUCCESS is returned only when the stored S_CONNECT result is 0.
				result = (0 == mActionMap.get(MESSAGE.S_CONNECT).getIntResult()) ? RESULT.SUCCESS
						: RESULT.FAILURE;
			}
		} else
		{
			result = RESULT.FAILURE;
		}

		return result;
	}

	@Override
	public RESULT DisconnectDevice()
	{
		// Already idle: reports SUCCESS without sending anything or waiting.
		if ((!mMediaCastMgr.isConnected()) && (!mMediaCastMgr.isConnecting()))
		{
			return RESULT.SUCCESS;
		}
		synchronized (mActionMap.get(MESSAGE.S_DISCONNECT).getLockObj())
		{
			// disconnect runs on the handler's thread while this thread waits. If the caller is
			// itself on that thread, the posted task cannot run until the wait times out, and the
			// call reports FAILURE.
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mMediaCastMgr.disconnect();

				}

			});

			// The S_DISCONNECT reply both wakes this wait and is forwarded to the listener by
			// ChromeCastNotify.
			WaitForAction(mActionMap.get(MESSAGE.S_DISCONNECT));
			int result = mActionMap.get(MESSAGE.S_DISCONNECT).getIntResult();
			return (result == 0) ? RESULT.SUCCESS : RESULT.FAILURE;
		}
	}

	@Override
	public String GetCurrentConnectedDeviceUUID()
	{
		// Returns the UUID of the device chosen by the last ConnectDevice, whether or not that
		// connection succeeded.
		return mCurrentCastDevice.GetDeviceUUID();
	}

	@Override
	public boolean IsDeviceExist(String deviceUUID)
	{
		if(null!=mCastConsumer){
			return mCastConsumer.isDeviceExist(deviceUUID);
		}else{
			return false;
		}
	}

	@Override
	public RESULT Play(MediaCastingMediaData mediaData)
	{
		// The consumer's query task is cancelled on every call, before either branch runs.
		mCastConsumer.cancelQueryPosTask();
		// Media is loaded only while the consumer's stopped flag is set, for example after Stop or
		// Reset. Otherwise mediaData is ignored and the call only resumes playback through the
		// play block below.
		if (mCastConsumer.isStopped())
		{
			mMediaData = mediaData;
			String mediaSrc = mMediaData.GetURL();
			String mediaUrlDecoded;

			try
			{
				// The URL is decoded only to find its path. The undecoded mediaSrc is what goes to
				// the receiver in MediaInfo.
				mediaUrlDecoded = java.net.URLDecoder.decode(mediaSrc, "UTF-8");
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
						"Play() UnsupportedEncodingException : mediaSrc : "
								+ mediaSrc);
				return RESULT.FAILURE;
			}
			String mediaUrl = null;
			mProgress = 0;

			try
			{
				URL url = new URL(mediaUrlDecoded);
				// getPath drops scheme, host and query, so the default title and the MIME type
				// both come from the path alone.
				mediaUrl = url.getPath();
			} catch (MalformedURLException e)
			{
				e.printStackTrace();
				MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
						"Play() MalformedURLException : mediaUrlDecoded : "
								+mediaUrlDecoded);
				return RESULT.FAILURE;
			}

			// 타이틀이 있나 없나 체크하고 없ㅇ면 url path에서 가져온다.
			if (mMediaData.GetTitle() == null)
			{
				// A path of /v/clip.mp4 gives the title clip.mp4; a path ending in a slash, or an
				// empty path, gives an empty title.
				mMediaData.SetTitle(mediaUrl.substring(mediaUrl.lastIndexOf("/") + 1));
			}
			// This MIME type sets both the metadata category and the MediaInfo content type.
			String mimeType = MediaCastingUtil.MediaHelper.getMimeType(mediaUrl);
			MediaMetadata mediaMetadata = null;
			// Any exception while the metadata is filled in makes Play return FAILURE before
			// anything reaches the receiver.
			try
			{
				int mediaCategory = MediaCastingUtil.MediaHelper.GetMediaCategory(mimeType);
				mediaMetadata = new MediaMetadata(mediaCategory);

				mediaMetadata.putString(MediaMetadata.KEY_ALBUM_ARTIST,
						mMediaData.GetAlbumArtist());
				mediaMetadata.putString(MediaMetadata.KEY_ALBUM_TITLE,
						mMediaData.GetAlbum());
				mediaMetadata.putString(MediaMetadata.KEY_ARTIST,
						mMediaData.GetArtist());
				mediaMetadata.putString(MediaMetadata.KEY_COMPOSER,
						mMediaData.GetCreator());
				mediaMetadata.putString(MediaMetadata.KEY_TITLE,
						mMediaData.GetTitle());
				mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE,
						mMediaData.GetDescription());
				mediaMetadata.putString(MediaMetadata.KEY_STUDIO,
						mMediaData.GetStudio());
				logMsg("mediaData.GetDate() " + mMediaData.GetDate());
				// Creation date is written only when present; the other string fields are put even
				// when their getters return null.
				if (mMediaData.GetDate() != null)
				{
					mediaMetadata.putString(MediaMetadata.KEY_CREATION_DATE,
							mMediaData.GetDate());
				}
				mediaMetadata.putString(MediaMetadata.KEY_SERIES_TITLE,
						mMediaData.GetSeriesTitle());
				mediaMetadata.putInt(MediaMetadata.KEY_EPISODE_NUMBER,
						Integer.valueOf(mMediaData.GetEpisodeNumber())
								.intValue());

				mediaMetadata.putInt(
						MediaMetadata.KEY_HEIGHT,
						mMediaData.GetResolutioniHeight());
				mediaMetadata.putInt(MediaMetadata.KEY_WIDTH, 
						mMediaData.GetResolutionWidth());
				mediaMetadata.putInt(MediaMetadata.KEY_TRACK_NUMBER, Integer
						.valueOf(mMediaData.GetTrackNumber()).intValue());

				// 섬네일 URL이 있나 없나 체크하고 없ㅇ면 그냥 설정하지 않음
				if (mMediaData.GetIconURL() != null)
				{
					mediaMetadata.addImage(new WebImage(Uri.parse(mMediaData
							.GetIconURL())));
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
						"Play() Exception");
				return RESULT.FAILURE;
			}

			// Uses the undecoded URL as content ID, a buffered stream type and the duration from
			// mediaData.
			MediaInfo mediaInfo = new MediaInfo.Builder(mediaSrc)
					.setContentType(mimeType)
					.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
					.setStreamDuration((long) mMediaData.GetDuration())
					.setMetadata(mediaMetadata)
					.build();

			try

			{
				synchronized (mActionMap.get(MESSAGE.S_OPENMEDIA).getLockObj())
				{
					// With a duration of 120, a start time of 30 is kept, while 0, -5 or 150 all
					// start from 0.
					int startTime = 0;
					// 0보다 작거나 duration 보다 클 경우에는 0부터 시작한다.
					if (mMediaData.GetStartTime() > 0
							&& mMediaData.GetStartTime() <= mMediaData.GetDuration())
					{
						startTime = mMediaData.GetStartTime();
					}
					// loadMedia is asked not to autoplay; playback begins with the play call that
					// follows once the load is confirmed.
					mMediaCastMgr.loadMedia(mediaInfo, false, startTime);
					// The stopped flag is cleared as soon as the load is sent, so a later Play
					// goes straight to the play block whatever the S_OPENMEDIA result was.
					mCastConsumer.setStopped(false);
					WaitForAction(mActionMap.get(MESSAGE.S_OPENMEDIA));
					// A successful load falls through to the play block. Any other result,
					// including the -1 left by a timeout, ends Play here.
					if (0 == mActionMap.get(MESSAGE.S_OPENMEDIA).getIntResult())
					{

					} else
					{
						return RESULT.FAILURE;
					}
				}
			} catch (TransientNetworkDisconnectionException e)
			{
				e.printStackTrace();
				MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
						"Play() TransientNetworkDisconnectionException");
				return RESULT.FAILURE;
			} catch (NoConnectionException e)
			{
				e.printStackTrace();
				MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
						"Play() NoConnectionException");
				return RESULT.FAILURE;
			}
		}

		try
		{
			logMsg("chromecast play mProgress " + mProgress);
			// Reached both after a fresh load and when media was already loaded, so Play also
			// resumes paused media.
			synchronized (mActionMap.get(MESSAGE.S_PLAY).getLockObj())
			{
				Log.d("MSG_MediaCasting", "[MediaCastingSenderChromecast][Play] S_PLAY ++");
				mMediaCastMgr.play(null);
				WaitForAction(mActionMap.get(MESSAGE.S_PLAY));
				int result = mActionMap.get(MESSAGE.S_PLAY).getIntResult();
				Log.d("MSG_MediaCasting", "[MediaCastingSenderChromecast][Play] S_PLAY --");
				return (result == 0) ? RESULT.SUCCESS : RESULT.FAILURE;
			}
		} catch (TransientNetworkDisconnectionException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"Play() TransientNetworkDisconnectionException");
			return RESULT.FAILURE;
		} catch (NoConnectionException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"Play() NoConnectionException");
			return RESULT.FAILURE;
		} catch (Exception e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"Play() Exception");

			return RESULT.FAILURE;
		}
	}

	@Override
	public RESULT Pause()
	{
		try
		{

			synchronized (mActionMap.get(MESSAGE.S_PAUSE).getLockObj())
			{
				mMediaCastMgr.pause();

				WaitForAction(mActionMap.get(MESSAGE.S_PAUSE));

				// Position is read after the pause reply or timeout as duration minus time
				// remaining; for example, 300000 - 120000 stores 180000.
				mProgress = (int) (mMediaCastMgr.getMediaDuration() - mMediaCastMgr
						.getMediaTimeRemaining());
				int result = mActionMap.get(MESSAGE.S_PAUSE).getIntResult();
				return (result == 0) ? RESULT.SUCCESS : RESULT.FAILURE;
			}
		} catch (CastException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"Pause() CastException : " + e.getMessage());
			return RESULT.FAILURE;
		} catch (TransientNetworkDisconnectionException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"Pause() TransientNetworkDisconnectionException : "
							+ e.getMessage());
			return RESULT.FAILURE;
		} catch (NoConnectionException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"Pause() NoConnectionException : " + e.getMessage());
			return RESULT.FAILURE;
		}
	}

	@Override
	public RESULT Reset(boolean isForced)
	{
		// A forced reset contacts no receiver, so the next Play reloads media instead of resuming.
		if (isForced)
		{
			// 그냥 플래그만 변경
			mCastConsumer.setStopped(true);
			return RESULT.SUCCESS;
		} else
		{
			// Reports Stop's result but sets the stopped flag even when Stop failed.
			RESULT result = Stop();
			mCastConsumer.setStopped(true);
			return result;
		}
	}

	@Override
	public RESULT Stop()
	{
		try
		{
			mProgress = 0;
			// With no media loaded on the receiver, nothing is sent and the method falls through
			// to report SUCCESS.
			if (mMediaCastMgr.isRemoteMediaLoaded())
			{
				synchronized (mActionMap.get(MESSAGE.S_STOP).getLockObj())
				{
					// The flag is set before stop is sent, so a failed or timed-out stop still
					// makes the next Play load media.
					mCastConsumer.setStopped(true);
					mMediaCastMgr.stop();
					WaitForAction(mActionMap.get(MESSAGE.S_STOP));
					int result = mActionMap.get(MESSAGE.S_STOP).getIntResult();
					return (result == 0) ? RESULT.SUCCESS : RESULT.FAILURE;
				}
			}
		} catch (CastException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"Pause() CastException : " + e.getMessage());
			return RESULT.FAILURE;
		} catch (TransientNetworkDisconnectionException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"Pause() TransientNetworkDisconnectionException : "
							+ e.getMessage());
			return RESULT.FAILURE;
		} catch (NoConnectionException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"Pause() NoConnectionException : " + e.getMessage());
			return RESULT.FAILURE;
		}
		return RESULT.SUCCESS;
	}

	@Override
	public RESULT Seek(long pos)
	{
		try
		{
			logMsg("chrome cast seek " + pos);
			synchronized (mActionMap.get(MESSAGE.S_SEEK).getLockObj())
			{
				// pos is multiplied by 1000 before seek; for example, 90 becomes 90000.
				mMediaCastMgr.seek((int) pos * 1000);
				WaitForAction(mActionMap.get(MESSAGE.S_SEEK));
				int result = mActionMap.get(MESSAGE.S_SEEK).getIntResult();
				return (result == 0) ? RESULT.SUCCESS : RESULT.FAILURE;
			}
		} catch (TransientNetworkDisconnectionException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"Seek() TransientNetworkDisconnectionException : "
							+ e.getMessage());
			return RESULT.FAILURE;
		} catch (NoConnectionException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"Seek() NoConnectionException : " + e.getMessage());
			return RESULT.FAILURE;
		}

	}

	@Override
	public RESULT Next()
	{
		// This sender has no track navigation; Next and Previous always return FAILURE.
		return RESULT.FAILURE;
	}

	@Override
	public RESULT Previous()
	{
		return RESULT.FAILURE;
	}

	@Override
	public RESULT SetMute(boolean isMuted)
	{

		try
		{
			// The wait is on S_MUTEUPDATE, the update the receiver reports, not on S_SETMUTE. That
			// reply is also forwarded to the listener.
			synchronized (mActionMap.get(MESSAGE.S_MUTEUPDATE).getLockObj())
			{
				mMediaCastMgr.setMute(isMuted);
				WaitForAction(mActionMap.get(MESSAGE.S_MUTEUPDATE));
				int result = mActionMap.get(MESSAGE.S_MUTEUPDATE)
						.getIntResult();
				// The mute update reply carries the new mute state (1 muted, 0 not); -1 means no
				// reply came.
				return (result == (isMuted ? 1 : 0)) ? RESULT.SUCCESS : RESULT.FAILURE;
			}
		} catch (CastException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"SetMute() CastException : " + e.getMessage());
			return RESULT.FAILURE;
		} catch (TransientNetworkDisconnectionException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"SetMute() TransientNetworkDisconnectionException : "
							+ e.getMessage());
			return RESULT.FAILURE;
		} catch (NoConnectionException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"SetMute() NoConnectionException : " + e.getMessage());
			return RESULT.FAILURE;
		}
	}

	@Override
	public RESULT SetVolume(int volume)
	{
		// android chromecast sdk는 0.0~1.0 사이의 값
		// 안드로이드 sdk는 1~100
		Double changeVol = volume / 100.0d;
		// For example, a volume of 35 becomes 0.35 before it is sent.
		try
		{
			synchronized (mActionMap.get(MESSAGE.S_VOLUMEUPDATE).getLockObj())
			{
				mMediaCastMgr.setVolume(changeVol);
				WaitForAction(mActionMap.get(MESSAGE.S_VOLUMEUPDATE));
				// The volume update reply carries the new volume (0 to 100); -1 means no reply came.
				int result = mActionMap.get(MESSAGE.S_VOLUMEUPDATE).getIntResult();
				// Any reported volume counts as success, even one that differs from the requested
				// value. Only the -1 left by a timeout fails.
				return (result >= 0) ? RESULT.SUCCESS : RESULT.FAILURE;
			}
		} catch (CastException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"SetVolume() NoConnectionException : " + e.getMessage());
			return RESULT.FAILURE;
		} catch (TransientNetworkDisconnectionException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"SetVolume() TransientNetworkDisconnectionException : "
							+ e.getMessage());
			return RESULT.FAILURE;
		} catch (NoConnectionException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"SetVolume() NoConnectionException : " + e.getMessage());
			return RESULT.FAILURE;
		}
	}

	@Override
	public int GetMute()
	{
		int result = -1;
		try
		{
			boolean isMute = mMediaCastMgr.isMute();
			// Returns 0 when muted and -1 both when not muted and when the query throws, so
			// callers cannot tell an unmuted receiver from an error.
			result = isMute ? 0 : -1;
		} catch (TransientNetworkDisconnectionException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"GetMute() TransientNetworkDisconnectionException : "
							+ e.getMessage());
			result = -1;
		} catch (NoConnectionException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"GetMute() NoConnectionException : " + e.getMessage());
			result = -1;
		}
		return result;
	}

	@Override
	public int GetVolume()
	{
		double volume = 0;
		try
		{
			volume = mMediaCastMgr.getVolume();

		} catch (TransientNetworkDisconnectionException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"GetVolume() TransientNetworkDisconnectionException : "
							+ e.getMessage());
			return -1;
		} catch (NoConnectionException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"GetVolume() NoConnectionException : " + e.getMessage());
			return -1;
		}
		// The receiver volume is scaled to 0..100 and truncated, so 0.357 gives 35.
		return (int) (volume * 100);
	}

	@Override
	public RESULT Release()
	{
		try
		{
			synchronized (mActionMap.get(MESSAGE.S_RELEASE).getLockObj())
			{
				// stopApplication is sent under the S_RELEASE lock, and its reply is awaited
				// before discovery is stopped.
				mMediaCastMgr.stopApplication();
				WaitForAction(mActionMap.get(MESSAGE.S_RELEASE));
				int result = mActionMap.get(MESSAGE.S_RELEASE).getIntResult();

				// Discovery is stopped on the handler's thread after the wait, whatever the
				// release result. If stopApplication throws, this step is skipped.
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mMediaCastMgr.stopCastDiscovery();

					}

				});
				return (result == 0) ? RESULT.SUCCESS : RESULT.FAILURE;
			}
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"Release() IllegalStateException : " + e.getMessage());
			return RESULT.FAILURE;
		} catch (IOException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"Release() IOException : " + e.getMessage());
			return RESULT.FAILURE;
		}

	}

	@Override
	public RESULT RequestMediaTime()
	{
		// Media time is not queried here: RequestMediaTime always reports SUCCESS and GetMediaTime
		// always returns 0.
		return RESULT.SUCCESS;
	}

	@Override
	public int GetMediaTime()
	{
		return 0;
	}

	@Override
	public boolean SearchDevices()
	{
		int addIdx = 0;
		// Replays every device already in the consumer's render list to the listener as
		// S_DEVICEADD. It starts no new discovery and always returns true.
		for (addIdx = 0; addIdx < mCastConsumer.getRenderList().size(); addIdx++)
		{
			m_pListener.ModuleNotify(
					MediaCastingDefine.MESSAGE.S_DEVICEADD.toString(),
					0,
					MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_CHROMECAST
							.toString(),
					mCastConsumer.getRenderList().get(addIdx));
		}

		return true;
	}

	@Override
	public void ChromeCastNotify(MESSAGE msg, int infoNum, String strInfo,
			RendererDeviceData rdd)
	{
		Log.d("MSG_MediaCasting", 
				"[ChromeCastNotify] Message : "
		+ msg);
		// Without a listener the message is dropped entirely, including the notifyAll, so a
		// waiting caller returns only after WAIT_TIME_OUT.
		if (null != m_pListener)
		{
			switch (msg)
			{
			// 응답을 기다리는 메시지들
			case S_OPENMEDIA:
			case S_CONNECT:
			case S_GETTIME:
			case S_GETMUTE:
			case S_GETVOLUME:
			case S_SEEK:
			case S_SETMUTE:
			case S_SETVOLUME:
			case S_STOP:
			case S_PAUSE:
			case S_PLAY:
			case S_RELEASE:
			case S_CLOSE:
				// Stores both results and wakes every waiter on the slot. The break inside the
				// synchronized block leaves the switch and releases the lock, so these messages
				// are not forwarded.
				synchronized (mActionMap.get(msg).getLockObj())
				{
					logMsg("chromecast action notify " + msg);
					mActionMap.get(msg).setResult(infoNum);
					mActionMap.get(msg).setResult(strInfo);
					mActionMap.get(msg).getLockObj().notifyAll();
					break;
				}
				// 응답을 기다리면서 리스너에도 전달하는 메시지들
			case S_DISCONNECT:
			case S_MUTEUPDATE:
			case S_VOLUMEUPDATE:
				// No break follows this block, so after waking waiters these three fall through
				// and are also passed to the listener.
				synchronized (mActionMap.get(msg).getLockObj())
				{
					logMsg("chromecast action notify " + msg);
					mActionMap.get(msg).setResult(infoNum);
					mActionMap.get(msg).setResult(strInfo);
					mActionMap.get(msg).getLockObj().notifyAll();
				}
			// Event messages are only forwarded to the listener, then fall through to default,
			// which just breaks.
			case S_DEVICEUPDATE:
			case S_DEVICEADD:
			case S_DEVICEREMOVE:
			case S_PROGRESSUPDATE:
			case S_MEDIADURATION:
			case S_TOTALVOLUME:
			case S_PLAYSTATE:
			{
				m_pListener.ModuleNotify(msg.toString(), infoNum, strInfo, rdd);
			}
			// Any message not listed is ignored.
			default:
				break;
			}
		}
	}

	@Override
	public MediaCastingDefine.MEDIACATEGORY GetMediaTypeByUrl(String strMediaUrl)
	{
		String mediaUrlDecoded;
		try
		{
			mediaUrlDecoded = java.net.URLDecoder.decode(strMediaUrl, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"GetMediaTypeByUrl() UnsupportedEncodingException : "
							+ e.getMessage());
			return MEDIACATEGORY.UNKOWN;
		}
		String mediaUrl = null;
		// Like the load path of Play, this also resets mProgress.
		mProgress = 0;

		try
		{
			URL url = new URL(mediaUrlDecoded);
			mediaUrl = url.getPath();
		} catch (MalformedURLException e)
		{
			e.printStackTrace();
			MediaCastingUtil.Log.e(MediaCastingDefine.LOG_TAG,
					"GetMediaTypeByUrl() MalformedURLException : "
							+ e.getMessage());
			return MEDIACATEGORY.UNKOWN;
		}

		// Same path-based MIME lookup as Play, so the category matches what Play would put in the
		// metadata.
		String mimeType = MediaCastingUtil.MediaHelper.getMimeType(mediaUrl);

		if (mimeType != null)
		{
			int cate = MediaCastingUtil.MediaHelper.GetMediaCategory(mimeType);
			// Movie and TV categories map to VIDEO, music track to AUDIO and photo to IMAGE. Any
			// other category, or a null MIME type, gives UNKOWN.
			switch (cate)
			{
			case MediaMetadata.MEDIA_TYPE_MOVIE:
			case MediaMetadata.MEDIA_TYPE_TV_SHOW:
				return MediaCastingDefine.MEDIACATEGORY.VIDEO;

			case MediaMetadata.MEDIA_TYPE_MUSIC_TRACK:
				return MediaCastingDefine.MEDIACATEGORY.AUDIO;

			case MediaMetadata.MEDIA_TYPE_PHOTO:
				return MediaCastingDefine.MEDIACATEGORY.IMAGE;
			}
		}

		return MEDIACATEGORY.UNKOWN;
	}

	@Override
	public RESULT Forward()
	{
		return RESULT.FAILURE;
	}

	@Override
	public RESULT Reverse()
	{
		return RESULT.FAILURE;
	}

	@Override
	public boolean SenderGetPlaybackState()
	{
		return true;
	}

	private void logMsg(String msg)
	{
		if (mIsDebug)
		{
			Log.d(MediaCastingDefine.LOG_TAG, msg);
		}
	}

	@Override
	public boolean SetAuthCode(String strAuthCode)
	{
		// Authentication codes are not used by this sender; any code is accepted.
		return true;
	}
}
