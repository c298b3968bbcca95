/*
 * Receives notifications from the SDK's casting modules, updates the shared state of the owning
 * MediaCasting object, and forwards most events to the app through activiyListener. ModuleNotify
 * dispatches on the command string. Device add and remove events edit mRendererDataList under
 * mRendererDataListLock and are reported to the app as S_DEVICEUPDATE. Playback events record
 * position, duration, volume, mute, play state and protocol in m_notificationData and start or
 * stop the media-time timer, while R_ replies pass straight through. The SetMediaData overloads
 * classify media by its DLNA class string and store it, and the conversion callbacks report
 * S_CONVERTMEDIA through MediaCasting's m_moduleListener before the finish path posts S_OPENMEDIA
 * to MediaCasting's handler.
 */
package com.naver.mediacasting.sdk;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.MEDIACATEGORY;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.MESSAGE;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.PLAYSTATE;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.PROTOCOL;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.RESULT;
import com.naver.mediacasting.sdk.data.MediaCastingMediaData;
import com.naver.mediacasting.sdk.data.RendererDeviceData;

import java.util.Objects;

	class MediaCasting$ModuleListener implements MediaCastingModuleListener {
		/**
		 * Owner whose renderer list, lock, notification data, timers, handler and listeners every
		 * callback here reads and changes directly.
		 */
		final MediaCasting mediaCasting;
		
		MediaCasting$ModuleListener(MediaCasting mediaCasting)	{
			this.mediaCasting = mediaCasting;
		}
		
		/**
		 * Returns the app listener's answer for forwarded events. It returns true for a null or
		 * unmatched command, S_AUTHUPDATE, or an already known device. It returns false when a
		 * device event lacks data, a removal finds no match, or progress arrives during a seek.
		 * Matching uses exact compareTo for the commands up to S_PLAYSTATE and is case-insensitive
		 * from S_AUTHUPDATE on.
		 */
		@Override
		public boolean ModuleNotify(String cmd, int nResult, String pInfo, RendererDeviceData deviceData) {
			boolean bSenderNotify = true;
			// A null command is ignored but still answered with true.
			if (cmd == null)
				return bSenderNotify;
			
			Log.d( MediaCastingDefine.LOG_TAG, "[MediaCasting][ModuleNotify] message : " + cmd + " nResult: " + nResult + " nResult: " + pInfo);

			if ( cmd.compareTo(MediaCastingDefine.MESSAGE.S_PROGRESSUPDATE.toString()) == 0 ) {
			} else if ( cmd.compareTo(MediaCastingDefine.MESSAGE.R_GETTIME.toString()) == 0 ) {
			} else if ( cmd.compareTo(MediaCastingDefine.MESSAGE.S_MEDIADURATION.toString()) == 0 ) {
			} else if ( cmd.compareTo(MediaCastingDefine.MESSAGE.S_GETTIME.toString()) == 0 ) {
			} else if ( cmd.compareTo(MediaCastingDefine.MESSAGE.S_PLAYSTATE.toString()) == 0 ) {
			} else {
			}

			MediaCastingDefine.RESULT resultStatus = (nResult == -1 ? MediaCastingDefine.RESULT.FAILURE : MediaCastingDefine.RESULT.SUCCESS);
			// Device list events are handled first and return directly, so they never reach the
			// playback branches below; S_DEVICEUPDATE itself leaves the list untouched.
			if ( cmd.compareTo(MediaCastingDefine.MESSAGE.S_DEVICEUPDATE.toString()) == 0 ) {
				// 이건 요청에 의해...
				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.S_DEVICEUPDATE, nResult, pInfo);
				return bSenderNotify;
			}
			else if ( cmd.compareTo(MediaCastingDefine.MESSAGE.S_DEVICEADD.toString()) == 0 ) {
				// Without a device object there is nothing to add, so false is returned and the
				// app is not told.
				if ( deviceData == null )
					return false;

				boolean isAlreadyAdded = false;
				// The duplicate scan and the add happen under one hold of the lock, so no other
				// holder of the lock can change the list between the check and the insert.
				this.mediaCasting.mRendererDataListLock.lock();

				int nRendererListSize = this.mediaCasting.mRendererDataList.size();
				for( int i = 0; i < nRendererListSize; i++ )	{
					// UUIDs compare case-insensitively, so "ABC-1" and "abc-1" count as the same
					// renderer.
					if ( this.mediaCasting.mRendererDataList.get(i).GetDeviceUUID().equalsIgnoreCase(deviceData.GetDeviceUUID()) )	{
						isAlreadyAdded = true;
						break;
					}
				}

				if ( isAlreadyAdded == false )	{
					this.mediaCasting.mRendererDataList.add(deviceData);
					// The lock is released before calling the app, so its notify runs without
					// holding it; the app sees S_DEVICEUPDATE, not S_DEVICEADD.
					this.mediaCasting.mRendererDataListLock.unlock();

					bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.S_DEVICEUPDATE, nResult, pInfo);
					return bSenderNotify;
				}

				// A duplicate device is dropped without notifying the app but still answered with
				// true.
				this.mediaCasting.mRendererDataListLock.unlock();
				return true;
			}
			else if ( cmd.compareTo(MediaCastingDefine.MESSAGE.S_DEVICEREMOVE.toString()) == 0 ) {
				// For removal, pInfo carries the device UUID rather than a device object.
				if ( pInfo == null )
					return false;

				boolean isRemoved = false;
				this.mediaCasting.mRendererDataListLock.lock();

				int nRendererListSize = this.mediaCasting.mRendererDataList.size();
				for( int i = 0; i < nRendererListSize; i++ )	{
					if ( this.mediaCasting.mRendererDataList.get(i).GetDeviceUUID().equalsIgnoreCase(pInfo))	{
						// Breaking right after remove is required, because nRendererListSize was
						// read before the loop and continuing would index past the shortened list;
						// only the first match is removed.
						this.mediaCasting.mRendererDataList.remove(i);
						isRemoved = true;
						break;
					}
				}

				this.mediaCasting.mRendererDataListLock.unlock();

				// An unknown UUID returns false and the app is not told; a successful removal is
				// reported as S_DEVICEUPDATE.
				if ( isRemoved == false)
					return false;

				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.S_DEVICEUPDATE, nResult, pInfo);
				return bSenderNotify;
			}

			// 모듈에서 받은 노티피케이션을 App으로 전달한다.
			if ( cmd.compareTo(MediaCastingDefine.MESSAGE.S_DISCONNECT.toString()) == 0 )	{
				// The timer and work thread are stopped before the state is cleared.
				// NO_MEDIA_PRESENT is set only after resetAll, so the reset cannot wipe it, and
				// the app is notified last, when the disconnected state is already in place.
				this.mediaCasting.stopGetMediaTimeTimer();
				this.mediaCasting.stopWorkThread();

				this.mediaCasting.m_notificationData.resetAll();

				MediaCastingNotificationData.InnerSet inner = new MediaCastingNotificationData.InnerSet(Objects.requireNonNull(this.mediaCasting.m_notificationData));
				inner.setPlayState(MediaCastingDefine.PLAYSTATE.NO_MEDIA_PRESENT);
				this.mediaCasting.m_curSenderProtocol = MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_NONE;
				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.S_DISCONNECT, nResult, pInfo);
			}
			else if ( cmd.compareTo(MediaCastingDefine.MESSAGE.S_PROGRESSUPDATE.toString()) == 0 ) {
				// Progress is dropped while a seek is under way, so a position from the device
				// cannot overwrite the seek target; false is returned and the app is not notified.
				if ( mediaCasting.mIsSeeking== true )
					return false;
				// Here nResult is the playback position; it is kept both on MediaCasting and in
				// the notification data.
				mediaCasting.m_currentPosition = nResult;

				MediaCastingNotificationData.InnerSet inner = new MediaCastingNotificationData.InnerSet (Objects.requireNonNull(this.mediaCasting.m_notificationData));
				inner.setPosition(nResult);

				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.S_PROGRESSUPDATE, nResult, pInfo);
			}
			else if ( cmd.compareTo(MediaCastingDefine.MESSAGE.S_MEDIADURATION.toString()) == 0 ) {
				MediaCastingNotificationData.InnerSet inner = new MediaCastingNotificationData.InnerSet (Objects.requireNonNull(this.mediaCasting.m_notificationData));
				inner.setDuration(nResult);

				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.S_MEDIADURATION, nResult, pInfo);
			}
			else if ( cmd.compareTo(MediaCastingDefine.MESSAGE.S_VOLUMEUPDATE.toString()) == 0 ) {
				// Here nResult is the volume level, stored raw on MediaCasting and in the
				// notification data.
				this.mediaCasting.m_currentVolume = nResult;

				MediaCastingNotificationData.InnerSet inner = new MediaCastingNotificationData.InnerSet (Objects.requireNonNull(this.mediaCasting.m_notificationData));
				inner.setVolume(nResult);

				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.S_VOLUMEUPDATE, nResult, pInfo);
			}
			else if ( cmd.compareTo(MediaCastingDefine.MESSAGE.S_MUTEUPDATE.toString()) == 0 ) {
				this.mediaCasting.m_currentMute = nResult;

				MediaCastingNotificationData.InnerSet inner = new MediaCastingNotificationData.InnerSet (Objects.requireNonNull(this.mediaCasting.m_notificationData));
				// Only the value 1 means muted: 0, 2 or -1 all store false, while m_currentMute
				// keeps the raw integer.
				inner.setMute(nResult == 1);

				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.S_MUTEUPDATE, nResult, pInfo);
			}
			else if ( cmd.compareTo(MediaCastingDefine.MESSAGE.S_PLAYSTATE.toString()) == 0 ) {
				// nResult is the numeric play state, converted by PLAYSTATE.getPlaySatae.
				MediaCastingDefine.PLAYSTATE playState = MediaCastingDefine.PLAYSTATE.getPlaySatae(nResult);
				Log.d(MediaCastingDefine.LOG_TAG, "[MediaCasting][ModuleNotify] S_PLAYSTATE current playState : " + playState);

				// STOPPED stops the media-time timer, and PLAY starts it only when
				// isMediaTimeTimerRunning reports false, so repeated PLAY reports start it once.
				if ( playState == MediaCastingDefine.PLAYSTATE.STOPPED )
					this.mediaCasting.stopGetMediaTimeTimer();
				else if ( playState == MediaCastingDefine.PLAYSTATE.PLAY )    {
					if ( this.mediaCasting.isMediaTimeTimerRunning() == false )
						this.mediaCasting.startGetMediaTimeTimer();
				}

				MediaCastingNotificationData.InnerSet inner = new MediaCastingNotificationData.InnerSet (Objects.requireNonNull(this.mediaCasting.m_notificationData));
				inner.setPlayState(playState);

				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.S_PLAYSTATE, nResult, pInfo);

				// App에 알린 뒤 정지 상태라면 알림 데이터를 초기화한다.
				if ( playState == MediaCastingDefine.PLAYSTATE.STOPPED )	{
					this.mediaCasting.m_notificationData.resetAll();
				}
			}
			else if ( cmd.equalsIgnoreCase(MediaCastingDefine.MESSAGE.S_AUTHUPDATE.toString()) ) {
				// Any non-zero nResult counts as authorised. This state is recorded but not
				// forwarded to the app, and the answer is true.
				this.mediaCasting.m_notificationData.setAuthState( nResult != 0 ? true : false );
				bSenderNotify = true;
			}
			else if ( cmd.equalsIgnoreCase(MediaCastingDefine.MESSAGE.S_CONVERTMEDIA.toString()) ) {
				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.S_CONVERTMEDIA, nResult, pInfo);
			} else if ( cmd.equalsIgnoreCase(MediaCastingDefine.MESSAGE.R_GETMUTE.toString()) ) {
				// Replies to R_ requests go to the app unchanged, with no local state update.
				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.R_GETMUTE, nResult, pInfo);
			} else if ( cmd.equalsIgnoreCase(MediaCastingDefine.MESSAGE.R_GETTIME.toString()) ) {
				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.R_GETTIME, nResult, pInfo);
			} else if ( cmd.equalsIgnoreCase(MediaCastingDefine.MESSAGE.R_GETVOLUME.toString()) ) {
				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.R_GETVOLUME, nResult, pInfo);
			} else if ( cmd.equalsIgnoreCase(MediaCastingDefine.MESSAGE.R_NEXT.toString()) ) {
				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.R_NEXT, nResult, pInfo);
			} else if ( cmd.equalsIgnoreCase(MediaCastingDefine.MESSAGE.R_OPENMEDIA.toString()) ) {
				// nResult selects the protocol the media was opened with: 1 DLNA, 2 Chromecast, 3
				// AirPlay, 4 Roku. Any other value, such as 0 or 5, sets MEDIACAST_PROTOCOL_NONE.
				switch (nResult)	{
					case 1:		this.mediaCasting.m_notificationData.setProtocol(MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_DLNA);			break;
					case 2:		this.mediaCasting.m_notificationData.setProtocol(MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_CHROMECAST);		break;
					case 3:		this.mediaCasting.m_notificationData.setProtocol(MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_AIRPLAY);		break;
					case 4:		this.mediaCasting.m_notificationData.setProtocol(MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_ROKU);		break;
					default:
						this.mediaCasting.m_notificationData.setProtocol(MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_NONE);
				}

				MediaCastingNotificationData.InnerSet inner = new MediaCastingNotificationData.InnerSet(Objects.requireNonNull(this.mediaCasting.m_notificationData));
				// pInfo is stored as the received media URL before the app is notified, so the app
				// can read it during the callback.
				inner.setRecvMediaUrl(pInfo);

				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.R_OPENMEDIA, nResult, pInfo);
			} else if ( cmd.equalsIgnoreCase(MediaCastingDefine.MESSAGE.R_PAUSE.toString()) ) {
				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.R_PAUSE, nResult, pInfo);
			} else if ( cmd.equalsIgnoreCase(MediaCastingDefine.MESSAGE.R_PLAY.toString()) ) {
				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.R_PLAY, nResult, pInfo);
			} else if ( cmd.equalsIgnoreCase(MediaCastingDefine.MESSAGE.R_PREVIOUS.toString()) ) {
				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.R_PREVIOUS, nResult, pInfo);
			} else if ( cmd.equalsIgnoreCase(MediaCastingDefine.MESSAGE.R_SEEK.toString()) ) {
				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.R_SEEK, nResult, pInfo);
			} else if ( cmd.equalsIgnoreCase(MediaCastingDefine.MESSAGE.R_SETMUTE.toString()) ) {
				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.R_SETMUTE, nResult, pInfo);
			} else if ( cmd.equalsIgnoreCase(MediaCastingDefine.MESSAGE.R_SETVOLUME.toString()) ) {
				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.R_SETVOLUME, nResult, pInfo);
			} else if ( cmd.equalsIgnoreCase(MediaCastingDefine.MESSAGE.R_STOP.toString()) ) {
				bSenderNotify = this.mediaCasting.activiyListener.notify( MediaCastingDefine.MESSAGE.R_STOP, nResult, pInfo);
			} else {
			}

			// Forwarded events return whatever the app listener returned, and unmatched commands
			// keep the initial true.
			return bSenderNotify;
		}
		
		/**
		 * Builds a new media record from module strings and replaces the media in the notification
		 * data with it. Returns false, storing nothing, when the type or URL is empty; strDuration
		 * is handed to SetSize as given.
		 */
		@Override
		public boolean SetMediaData(String strTitle, String strDuration, String strCurrType, String strCurrURL) {
			Log.d(MediaCastingDefine.LOG_TAG, "sdk setMediaData " + strTitle + " "+ strDuration + " " + strCurrType + " " + strCurrURL);

			if( strCurrType.equalsIgnoreCase("") || strCurrURL.equalsIgnoreCase("") )
				return false;

			final MediaCastingMediaData currentMediaData = new MediaCastingMediaData();
			currentMediaData.SetSize(strDuration);
			currentMediaData.SetTitle(strTitle);
			currentMediaData.SetURL(strCurrURL);

			// DLNA 메타데이터의 class 문자열로 미디어 종류를 정한다.
			if ( strCurrType.contains("object.item.videoItem") )	{
				currentMediaData.SetType(MediaCastingDefine.MEDIACATEGORY.VIDEO);
			} else if ( strCurrType.contains("object.item.audioItem") ) {
				currentMediaData.SetType(MediaCastingDefine.MEDIACATEGORY.AUDIO);
			} else if ( strCurrType.contains("object.item.imageItem") ) {
				currentMediaData.SetType(MediaCastingDefine.MEDIACATEGORY.IMAGE);
			} else {
				currentMediaData.SetType(MediaCastingDefine.MEDIACATEGORY.UNKOWN);
			}

			this.mediaCasting.m_notificationData.setMediaCastingMediaData(currentMediaData);

			return true;
		}

		/**
		 * Classifies an existing record in place from its type string and stores that same object
		 * in the notification data. A null record, type string or URL leaves everything unchanged.
		 */
		@Override
		public void SetMediaData(MediaCastingMediaData mediaCastingMediaData) {
			if( mediaCastingMediaData == null || mediaCastingMediaData.GetTypeStr() == null || mediaCastingMediaData.GetURL() == null)
				return;

			String mediaTypeStr = mediaCastingMediaData.GetTypeStr();

			// DLNA 메타데이터의 class 문자열로 미디어 종류를 정한다.
			if ( mediaTypeStr.equalsIgnoreCase("object.item.videoItem") )	{
				mediaCastingMediaData.SetType(MediaCastingDefine.MEDIACATEGORY.VIDEO);
			} else if ( mediaTypeStr.equalsIgnoreCase("object.item.audioItem") ) {
				mediaCastingMediaData.SetType(MediaCastingDefine.MEDIACATEGORY.AUDIO);
			} else if ( mediaTypeStr.equalsIgnoreCase("object.item.imageItem") ) {
				mediaCastingMediaData.SetType(MediaCastingDefine.MEDIACATEGORY.IMAGE);
			} else {
				mediaCastingMediaData.SetType(MediaCastingDefine.MEDIACATEGORY.UNKOWN);
			}

			this.mediaCasting.m_notificationData.setMediaCastingMediaData(mediaCastingMediaData);
		}

		/**
		 * Relays conversion progress as S_CONVERTMEDIA with the file path in pInfo, through the
		 * module listener held by MediaCasting rather than calling this object directly.
		 */
		@Override
		public void OnNotifyProgress(int nProgress, String filePath)	{
			MediaCastingModuleListener ml = this.mediaCasting.m_moduleListener;

			// 100은 OnConvertFinished에서 전달한다.
			if (nProgress == 100) {
				// For example, a reported 100 is sent as 99, so 100 arrives only after the
				// converted URL has been stored.
				nProgress = 99;
			}

			ml.ModuleNotify(MediaCastingDefine.MESSAGE.S_CONVERTMEDIA.toString(), nProgress, filePath, null);
		}

		/**
		 * Stores the converted output, adapted by _ModifyURLAdaptToRender, in m_mediaData and
		 * copies it to the notification data. It then reports 100 progress with empty pInfo and
		 * posts S_OPENMEDIA with ret true to m_handler. The URL is stored first, so both the 100
		 * report and the open request see the converted file.
		 */
		@Override
		public void OnConvertFinished(String strURL)	{
			Log.d(MediaCastingDefine.LOG_TAG, "OnConvertFinished fileName = " + strURL );

			String filePath = this.mediaCasting._ModifyURLAdaptToRender(strURL);
			this.mediaCasting.m_mediaData.SetURL( filePath );

			this.mediaCasting.m_notificationData.setMediaURL(this.mediaCasting.m_mediaData.GetURL());
			MediaCastingModuleListener ml = this.mediaCasting.m_moduleListener;
			ml.ModuleNotify(MediaCastingDefine.MESSAGE.S_CONVERTMEDIA.toString(), 100, "", null);

			// Message.obtain(handler) sets the handler as the target, and getData() creates the
			// bundle if there is none; the command and result travel in it under "cmd" and "ret".
			Message msg = Message.obtain(this.mediaCasting.m_handler);
			Bundle bundle = msg.getData();
			bundle.putSerializable("cmd", MediaCastingDefine.MESSAGE.S_OPENMEDIA);
			bundle.putBoolean("ret", true);
			this.mediaCasting.m_handler.sendMessage(msg);
		}

	}
