/*
 * Hands out one shared instance per protocol for senders, receivers and tasks, creating each on
 * first request and caching it in a static field. Repeated calls with the same protocol return the
 * same object, and MEDIACAST_PROTOCOL_NONE yields null from all three methods. The caches are
 * never cleared in this class, so an instance lives as long as the class stays loaded and is
 * shared by every caller.
 */
package com.naver.mediacasting.sdk;

import android.content.Context;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.PROTOCOL;
import com.naver.mediacasting.sdk.receiver.MediaCastingReceiver;
import com.naver.mediacasting.sdk.receiver.MediaCastingReceiverAirplay;
import com.naver.mediacasting.sdk.receiver.MediaCastingReceiverChromecast;
import com.naver.mediacasting.sdk.receiver.MediaCastingReceiverDLNA;
import com.naver.mediacasting.sdk.receiver.MediaCastingReceiverRoku;
import com.naver.mediacasting.sdk.sender.MediaCastingSender;
import com.naver.mediacasting.sdk.sender.MediaCastingSenderAirplay;
import com.naver.mediacasting.sdk.sender.MediaCastingSenderChromecast;
import com.naver.mediacasting.sdk.sender.MediaCastingSenderDLNA;
import com.naver.mediacasting.sdk.sender.MediaCastingSenderRoku;
import com.naver.mediacasting.sdk.task.MediacastingTask;
import com.naver.mediacasting.sdk.task.MediacastingTaskAirplay;
import com.naver.mediacasting.sdk.task.MediacastingTaskChromecast;
import com.naver.mediacasting.sdk.task.MediacastingTaskDLNA;
import com.naver.mediacasting.sdk.task.MediacastingTaskRoku;

//Mediacasting Factory class 
public class MediaCastingFactory {
	/**
	 * Cached senders, one per protocol, each null until first requested.
	 */
	private static MediaCastingSenderDLNA m_DLNASender;
	private static MediaCastingSenderAirplay m_AIRPLAYSender;
	private static MediaCastingSenderChromecast m_CHROMECASTSender;
	private static MediaCastingSenderRoku m_RokuSender;

	/**
	 * Cached receivers, one per protocol, each null until first requested.
	 */
	private static MediaCastingReceiverDLNA m_DLNAReceiver;
	private static MediaCastingReceiverAirplay m_AirplayReceiver;
	private static MediaCastingReceiverChromecast m_ChromecastReceiver;
	private static MediaCastingReceiverRoku m_RokuReceiver;

	/**
	 * Cached tasks, one per protocol, each null until first requested.
	 */
	private static MediacastingTaskAirplay m_taskAirplay;
	private static MediacastingTaskDLNA m_taskDLNA;
	private static MediacastingTaskChromecast m_taskChromecast;
	private static MediacastingTaskRoku m_taskRoku;

	/**
	 * Returns the cached sender for protocol, building it on first use. Only the Chromecast sender
	 * takes the Context, and only on that first call, so a different c passed later is ignored. A
	 * null protocol throws NullPointerException from the enum switch, and NONE returns null.
	 */
	public static MediaCastingSender CreateMediaCastingSender(MediaCastingDefine.PROTOCOL protocol, Context c) {
		MediaCastingSender _sender = null;
		switch (protocol) {
		case MEDIACAST_PROTOCOL_DLNA:
			if (m_DLNASender == null) {
				m_DLNASender = new MediaCastingSenderDLNA();
			}
			_sender = m_DLNASender;
			break;
		case MEDIACAST_PROTOCOL_CHROMECAST:
			if (m_CHROMECASTSender == null) {
				m_CHROMECASTSender = new MediaCastingSenderChromecast(c);
			}
			_sender = m_CHROMECASTSender;
			break;
		case MEDIACAST_PROTOCOL_AIRPLAY:
			if (m_AIRPLAYSender == null) {
				m_AIRPLAYSender = new MediaCastingSenderAirplay();
			}
			_sender = m_AIRPLAYSender;
			break;
		case MEDIACAST_PROTOCOL_ROKU:
			if (m_RokuSender == null) {
				m_RokuSender = new MediaCastingSenderRoku();
			}
			_sender = m_RokuSender;
			break;
		case MEDIACAST_PROTOCOL_NONE:
			break;
		}

		return _sender;
	}

	/**
	 * Same lazy caching as the senders, but no receiver needs a Context; NONE returns null and a
	 * null protocol throws NullPointerException.
	 */
	public static MediaCastingReceiver CreateMediaCastingReceiver(MediaCastingDefine.PROTOCOL protocol) {
		MediaCastingReceiver _receiver = null;
		switch (protocol) {
		case MEDIACAST_PROTOCOL_DLNA:
			if (m_DLNAReceiver == null) {
				m_DLNAReceiver = new MediaCastingReceiverDLNA();
			}
			_receiver = m_DLNAReceiver;
			break;
		case MEDIACAST_PROTOCOL_CHROMECAST:
			if (m_ChromecastReceiver == null) {
				m_ChromecastReceiver = new MediaCastingReceiverChromecast();
			}
			_receiver = m_ChromecastReceiver;
			break;
		case MEDIACAST_PROTOCOL_AIRPLAY:
			if (m_AirplayReceiver == null) {
				m_AirplayReceiver = new MediaCastingReceiverAirplay();
			}
			_receiver = m_AirplayReceiver;
			break;
		case MEDIACAST_PROTOCOL_ROKU:
			if (m_RokuReceiver == null) {
				m_RokuReceiver = new MediaCastingReceiverRoku();
			}
			_receiver = m_RokuReceiver;
			break;
		case MEDIACAST_PROTOCOL_NONE:
			break;
		}

		return _receiver;
	}

	/**
	 * Same lazy caching for tasks, so every caller asking for one protocol gets the same task
	 * object; NONE returns null.
	 */
	public static MediacastingTask createMediaCastingTask(MediaCastingDefine.PROTOCOL protocol) {
		MediacastingTask _task = null;
		switch (protocol) {
		case MEDIACAST_PROTOCOL_AIRPLAY:
			if (m_taskAirplay == null) {
				m_taskAirplay = new MediacastingTaskAirplay();
			}
			_task = m_taskAirplay;
			break;
		case MEDIACAST_PROTOCOL_DLNA:
			if (m_taskDLNA == null) {
				m_taskDLNA = new MediacastingTaskDLNA();
			}
			_task = m_taskDLNA;
			break;
		case MEDIACAST_PROTOCOL_CHROMECAST:
			if (m_taskChromecast == null) {
				m_taskChromecast = new MediacastingTaskChromecast();
			}
			_task = m_taskChromecast;
			break;
			
		case MEDIACAST_PROTOCOL_ROKU:
			if (m_taskRoku == null) {
				m_taskRoku = new MediacastingTaskRoku();
			}
			_task = m_taskRoku;
			break;
		case MEDIACAST_PROTOCOL_NONE:
			break;
		}
		return _task;
	}
}
