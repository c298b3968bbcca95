/*
 * Singleton entry point of a media-casting SDK that lets an app both send media to renderers and
 * act as a renderer, across the protocols it is given. Initialize builds three per-protocol maps
 * (tasks, senders, receivers) from the protocol list, with senders built only in sender or both
 * modes and receivers only in receiver or both modes. Most public Sender* commands do no work
 * themselves. They put a "cmd" enum, plus any argument, into a Message and post it to the worker
 * handler, while connect, disconnect and release go to the connection handler. Playback state
 * flows back through m_notificationData, which a one-second timer keeps polling while media plays.
 */
package com.naver.mediacasting.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import com.naver.mediacasting.sdk.config.MediaCastingUtil;
import com.naver.mediacasting.sdk.config.NeloUtil;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.data.MediaCastingMediaData;
import com.naver.mediacasting.sdk.data.RendererDeviceData;
import com.naver.mediacasting.sdk.http.MediaCastingHttp;
import com.naver.mediacasting.sdk.m3u8manager.MediaCastingM3U8Mgr;
import com.naver.mediacasting.sdk.receiver.MediaCastingReceiver;
import com.naver.mediacasting.sdk.sender.MediaCastingSender;
import com.naver.mediacasting.sdk.sender.MediaCastingSenderChromecast;
import com.naver.mediacasting.sdk.task.MediacastingTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import org.xmlpull.v1.XmlSerializer;

/**
 * Instances exist only through Instance(Context); later calls reuse the first context and never
 * re-run the constructor.
 */
public class MediaCasting {
	private Context m_context;
	private String m_logoUrl;

	/**
	 * App-supplied listener stored by Initialize; it is distinct from m_moduleListener, which is
	 * the one handed to senders and receivers.
	 */
	MediaCastingListener activiyListener = null;

	MediaCastingMediaData m_mediaData;
	/**
	 * Keyed by protocol; filled by Initialize, and only in sender or both modes, so it is empty in
	 * receiver-only mode.
	 */
	Hashtable<MediaCastingDefine.PROTOCOL, MediaCastingSender> m_MediaCastingSenderMap;
	Hashtable<MediaCastingDefine.PROTOCOL, MediaCastingReceiver> m_MediaCastingReceiverMap;
	Hashtable<MediaCastingDefine.PROTOCOL, MediacastingTask> m_MediaCastingTaskMap;
	/**
	 * Protocol of the renderer picked by SenderConnectDevice; every command that needs a live
	 * sender checks this against NONE before using the sender map.
	 */
	MediaCastingDefine.PROTOCOL m_curSenderProtocol = MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_NONE;

	int m_currentPosition = 0;
	int m_currentVolume = 0;
	private int m_totalVolume = 0;
	int m_currentMute = 0;

	int m_ProxyMode = 0;

	ArrayList<MediaCastingDefine.PROTOCOL> m_protocol_list;
	MediaCastingM3U8Mgr m_mediaCastingM3U8Mgr;

	Handler m_connectHandler;

	Handler m_handler;
	Handler m_workerHanlder;

	private Timer mMediaTimeTimer = null;
	private TimerTask mMediaTimeTimerTask = null;

	private MediaCasting$ConnectionThread m_connectThread;
	private Object thread_exit;

	private Timer mRefreshRenderTimer = null;
	private TimerTask mRefreshRenderTask = null;

	final Object mWorkHandlerLocker = new Object();
	private MediaCastingWorkThread m_workerThread;

	private MediaCastingDefine.EModule mCurrentModule = MediaCastingDefine.EModule.EMODULE_NONE;

	/**
	 * Boxed Boolean, so code that compares it by identity rather than by value sees the autoboxed
	 * constants.
	 */
	Boolean mIsSeeking = false;
	/**
	 * Category of the media that was open before the latest SenderOpenMedia; when it is IMAGE, the
	 * media-time timer reports position 0 instead of asking the sender.
	 */
	MediaCastingDefine.MEDIACATEGORY m_PrevMediaType = MediaCastingDefine.MEDIACATEGORY.UNKOWN;

	/**
	 * Renderers discovered by the senders; guarded by mRendererDataListLock where it is cleared or
	 * copied.
	 */
	List<RendererDeviceData> mRendererDataList = new ArrayList<RendererDeviceData>();
	ReentrantLock mRendererDataListLock = new ReentrantLock();

	private static final int DEFAULT_REFRESH_INTERVAL = 60;

	MediaCastingNotificationData m_notificationData;
	MediaCastingHttp m_httpServer;

	/**
	 * Result list that SenderEnumerateDevices clears and refills on each call, so callers receive
	 * the same list object every time.
	 */
	private ArrayList<RendererDeviceData> m_AllRenderList;

	static MediaCasting m_instance = null;
	MediaCasting$ModuleListener m_moduleListener;

	/**
	 * Loads the native library before anything else, so that native calls made later (such as in
	 * _ModifyURLAdaptToRender) can link.
	 */
	private MediaCasting(Context context) {
		Log.d(MediaCastingDefine.LOG_TAG, "sdk --> MediaCasting() ");
		m_context = context;
		// Load JNI
		System.loadLibrary("naverlink_jni");

		m_moduleListener = new MediaCasting$ModuleListener(this);
		m_AllRenderList = new ArrayList<RendererDeviceData>();
		m_notificationData = new MediaCastingNotificationData();
		m_httpServer = new MediaCastingHttp();
	}

	/**
	 * First call creates the singleton with the given context; every later call ignores its
	 * argument and returns the existing instance.
	 */
	public static MediaCasting Instance(Context context) {
		if (m_instance == null) {
			m_instance = new MediaCasting(context);
		} else {
			Log.d(MediaCastingDefine.LOG_TAG, "sdk m_instance is not null");
		}
		return m_instance;
	}

	/**
	 * Throws NullPointerException when Instance(Context) has not yet been called.
	 */
	public static MediaCasting Instance() {
		if (m_instance == null)
			throw new NullPointerException();
		else
			return m_instance;
	}

	/**
	 * Shorthand that passes a null dmsName with replaceDmsName true, so the advertised name
	 * becomes "MediaCasting[Android]" plus the device model in brackets.
	 */
	public boolean Initialize(MediaCastingListener p_listener, MediaCastingDefine.EModule p_curModule,
			List<MediaCastingDefine.PROTOCOL> p_protocol_list, String logoFilePath, Handler p_msgHandler,
			String p_callbackForStaticHost) {

		return Initialize(p_listener, p_curModule, p_protocol_list, logoFilePath, p_msgHandler, p_callbackForStaticHost,
				null, true);

	}

	/**
	 * @param replaceDmsName
	 *            true 면 dmsName + model, false 면 dmsName + 를 붙이지 않음
	 */
	public boolean Initialize(MediaCastingListener moduleListener, MediaCastingDefine.EModule currentModul,
			List<MediaCastingDefine.PROTOCOL> protocolList, String logoFilePath, Handler msgHandler, String callback,
			String dmsName, boolean replaceDmsName) {
		// Returns false as soon as any task, sender or receiver reports FAILURE, or when any
		// exception is thrown; the maps built up to that point are kept.
		Log.d(MediaCastingDefine.LOG_TAG, "sdk -->Initialize" );

		try {
			mCurrentModule = currentModul;

			// 사용자의 activity 의 listener
			activiyListener = moduleListener;

			m_handler = msgHandler;

			// An ArrayList argument is kept by reference, not copied, so later changes to the
			// caller's list change which protocols the loops below visit.
			if (protocolList != null)
				m_protocol_list = protocolList instanceof ArrayList
						? (ArrayList<MediaCastingDefine.PROTOCOL>) protocolList
						: new ArrayList<MediaCastingDefine.PROTOCOL>(protocolList);
			else
				m_protocol_list = new ArrayList<MediaCastingDefine.PROTOCOL>();

			// Start the connection thread once.
			if (m_connectHandler == null) {
				// The thread starts only while m_connectHandler is null, so calling Initialize
				// again does not start a second connection thread.
				m_connectThread = new MediaCasting$ConnectionThread(this);
				m_connectThread.start();
			}

			// Name used when initializing the DLNA sender; for example, on a model "X" it is
			// "MediaCastingDMS[Android][X]".
			String portName = "MediaCastingDMS[Android][" + Build.MODEL + "]";
			if (dmsName == null) {
				dmsName = "MediaCasting[Android]";
			}
			// With dmsName null and replaceDmsName true on model "X", the receiver name becomes
			// "MediaCasting[Android][X]".
			if (replaceDmsName) {
				dmsName += "[" + Build.MODEL + "]";
			}


      if (m_httpServer == null) {
        return false;
      }
      // The path is concatenated directly with file names inside, so it must end with a separator;
      // a null path throws here and makes Initialize return false.
      prepareIconXMLFile(logoFilePath);
			m_MediaCastingTaskMap = new Hashtable<MediaCastingDefine.PROTOCOL, MediacastingTask>();
			for (MediaCastingDefine.PROTOCOL protocol : m_protocol_list) {
				// A null task would throw on initialize below, and that too ends in the catch
				// block and a false result.
				MediacastingTask task = MediaCastingFactory.createMediaCastingTask(protocol);
				m_MediaCastingTaskMap.put(protocol, task);
				if(MediaCastingDefine.RESULT.FAILURE == task.initialize(logoFilePath))
					return false;
			}

			m_MediaCastingSenderMap = new Hashtable<MediaCastingDefine.PROTOCOL, MediaCastingSender>();
			if (mCurrentModule == MediaCastingDefine.EModule.EMODULE_BOTH
					|| mCurrentModule == MediaCastingDefine.EModule.EMODULE_SENDER) {
			
				// The HLS manager exists only in sender or both modes; the HLS proxy methods below
				// depend on it.
				m_mediaCastingM3U8Mgr = new MediaCastingM3U8Mgr(m_moduleListener);
				m_mediaCastingM3U8Mgr.init();

				for (MediaCastingDefine.PROTOCOL protocol : m_protocol_list) {
					MediaCastingSender sender = MediaCastingFactory.CreateMediaCastingSender(protocol, m_context);
					// Protocols that the factory cannot build a sender for are skipped rather than
					// treated as an error.
					if(sender == null)
						continue;

					m_MediaCastingSenderMap.put(protocol, sender);

					// Each protocol takes a different Initialize overload. DLNA gets two bundled
					// service-description XMLs, Chromecast gets the callback string and the app
					// handler, and AirPlay and Roku get only the listener. Any other protocol is
					// stored without being initialized.
					if (protocol == MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_DLNA) {
						String contendirectory_scpd = FileStreamReader("config/contentdirectory_scpd.xml");
						String connectionmanager_scpd = FileStreamReader("config/connectionmanager_scpd.xml");
						if (MediaCastingDefine.RESULT.FAILURE == sender.Initialize(m_moduleListener, portName,
								contendirectory_scpd, connectionmanager_scpd))
							return false;
					} else if (protocol == MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_CHROMECAST) {
						if (MediaCastingDefine.RESULT.FAILURE == sender.Initialize(m_moduleListener,
								callback))
							return false;
						((MediaCastingSenderChromecast) sender).setHandler(m_handler);
					} else if (protocol == MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_AIRPLAY) {
						if (MediaCastingDefine.RESULT.FAILURE == sender.Initialize(m_moduleListener))
							return false;
					}else if (protocol == MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_ROKU) {
						if (MediaCastingDefine.RESULT.FAILURE == sender.Initialize(m_moduleListener))
							return false;
					}

				}
			}

			m_MediaCastingReceiverMap = new Hashtable<MediaCastingDefine.PROTOCOL, MediaCastingReceiver>();

			if (mCurrentModule == MediaCastingDefine.EModule.EMODULE_BOTH
					|| mCurrentModule == MediaCastingDefine.EModule.EMODULE_RECEIVER) {
				for (MediaCastingDefine.PROTOCOL protocol : m_protocol_list) {
					MediaCastingReceiver receiver = MediaCastingFactory.CreateMediaCastingReceiver(protocol);
					if(receiver == null)
						continue;

					m_MediaCastingReceiverMap.put(protocol, receiver);

					// DLNA receivers get three service-description XMLs and the advertised name,
					// while AirPlay gets only the name; other receivers are stored without being
					// initialized.
					if (protocol == MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_DLNA) {
						String connectionmanager_scpd = FileStreamReader("config/connectionmanager_scpd.xml");
						String avtransport_scpd = FileStreamReader("config/avtransport_scpd.xml");
						String renderingcontrol_scpd = FileStreamReader("config/renderingcontrol_scpd.xml");

						if (MediaCastingDefine.RESULT.FAILURE == receiver.Initialize(m_moduleListener, dmsName,
								connectionmanager_scpd, avtransport_scpd, renderingcontrol_scpd))
							return false;
					} else if (protocol == MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_AIRPLAY) {
						if (MediaCastingDefine.RESULT.FAILURE == receiver
								.Initialize(m_moduleListener, dmsName))
							return false;
					}					
				}
			}

			Log.d(MediaCastingDefine.LOG_TAG, "sdk -->Initialize __ end" );
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Absolute paths must exist and are served over the local HTTP server. For example,
	 * "/sdcard/logo.png" splits into directory "/sdcard" and file "logo.png". A path whose only
	 * slash is the leading one, such as "/logo.png", is stored unchanged, as are non-absolute
	 * URLs. A null argument throws.
	 */
	public boolean SetSenderLogo(String logoUrl) {
		if (logoUrl.startsWith("/")) {
			File f = new File(logoUrl);

			if (!f.exists()) {
				return false;
			}

			// LOCAL 인경우 웹서비스로 오픈한다.

			int iPos = logoUrl.lastIndexOf("/");
			if (iPos > 0) {
				String dirPath = logoUrl.substring(0, iPos);
				String fileName = logoUrl.substring(iPos + 1, logoUrl.length());
				m_logoUrl = m_httpServer.PublishFile(dirPath, fileName);
			} else {
				m_logoUrl = logoUrl;
			}
		} else {
			m_logoUrl =  logoUrl;
		}
		return true;
	}

	/**
	 * Only queues S_SENDLOGO; the cast itself happens when the worker thread handles the message,
	 * and false means no worker handler exists or posting failed.
	 */
	public boolean SenderSendLogo() {
		Message message = Message.obtain();
		Bundle data = new Bundle();
		data.putSerializable("cmd", MediaCastingDefine.MESSAGE.S_SENDLOGO);
		message.setData(data);

		if (m_workerHanlder != null)
			return m_workerHanlder.sendMessage(message);
		else
			return false;
	}

	/**
	 * With a logo set, it stops the current sender, plays the logo as an IMAGE item and, on
	 * success, marks state PLAY, starts time polling and notifies state 2. Without a logo, it
	 * stops playback, zeroes position and duration, marks STOPPED and notifies state 1. The
	 * no-logo branch returns true even when Stop fails.
	 */
	final boolean CastLogo() {
		if (m_curSenderProtocol != MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_NONE
				&& m_MediaCastingSenderMap.get(m_curSenderProtocol) != null) {
			MediaCastingSender sender = m_MediaCastingSenderMap.get(m_curSenderProtocol);
			if (m_logoUrl != null && m_logoUrl.isEmpty() != true) {
				MediaCastingMediaData mediaData = new MediaCastingMediaData();
				mediaData.SetType(MediaCastingDefine.MEDIACATEGORY.IMAGE);

				// The URL is rewritten for the connected renderer before playing; it stays
				// unchanged when no current device is found.
				String modifiedUrl = _ModifyURLAdaptToRender(m_logoUrl);
				mediaData.SetURL(modifiedUrl);
				sender.Stop();
				if (sender.Play(mediaData) == MediaCastingDefine.RESULT.SUCCESS) {
					new MediaCastingNotificationData.InnerSet(m_notificationData).setPlayState(MediaCastingDefine.PLAYSTATE.PLAY);
					startGetMediaTimeTimer();

					if (m_moduleListener != null) {
						m_moduleListener.ModuleNotify("S_PLAYSTATE", 2, "", null);
					}

					return true;
				} else {
					return false;
				}
			} else {
				if (sender.Stop() == MediaCastingDefine.RESULT.SUCCESS) {
					stopGetMediaTimeTimer();
					new MediaCastingNotificationData.InnerSet(m_notificationData).setPosition(0);
					new MediaCastingNotificationData.InnerSet(m_notificationData).setDuration(0);
					new MediaCastingNotificationData.InnerSet(m_notificationData)
							.setPlayState(MediaCastingDefine.PLAYSTATE.STOPPED);

					if (m_moduleListener != null) {
						m_moduleListener.ModuleNotify("S_PLAYSTATE", 1, "", null);
					}
				}
				return true;
			}
		}
		return false;
	}

  /**
   * For each decodable image in the directory, writes a sibling XML file describing it (url,
   * mimetype, width, height, depth). Files that do not decode are skipped, and a missing or
   * non-directory path does nothing.
   */
  private void prepareIconXMLFile(String path) {
    File f = new File(path);
    if (f.exists()) {
      if (f.isDirectory()) {
        String[] fileList = f.list();
        ArrayList<String> graphicFileList = new ArrayList<String>(Arrays.asList(fileList));

        for (String iconFileName : graphicFileList) {
          FileOutputStream fos = null;

          XmlSerializer xmlSerializer = Xml.newSerializer();
          StringWriter writer = new StringWriter();

          String fileExtension = "";
          // Splits at the first dot, not the last. For example, "logo.big.png" gives base "logo"
          // and extension "big.png", so the file written is "logo.xml" with mimetype
          // "image/big.png".
          int lastIndex = iconFileName.indexOf(".");
          String baseName = lastIndex != -1 ? iconFileName.substring(0, lastIndex) : iconFileName;
          if (lastIndex != -1) {
            fileExtension = iconFileName.substring(lastIndex + 1);
          }

          File xmlIconFile = new File(path + baseName);
          BitmapFactory.Options opt = new BitmapFactory.Options();
          //This call may fail if input file is not image file.
          Bitmap conv_bm = BitmapFactory.decodeFile(path + iconFileName, opt);
          if (conv_bm == null) {
            //This file is not image file.
            continue;
          }

          try {
            fos = new FileOutputStream(xmlIconFile + ".xml");
            xmlSerializer.setOutput(fos, "UTF-8");
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "icon");
            xmlSerializer.startTag("", "url");
            xmlSerializer.text("/" + iconFileName);
            xmlSerializer.endTag("", "url");
            xmlSerializer.startTag("", "mimetype");
            xmlSerializer.text("image/" + fileExtension);
            xmlSerializer.endTag("", "mimetype");
            xmlSerializer.startTag("", "width");
            xmlSerializer.text(Integer.toString(opt.outWidth));
            xmlSerializer.endTag("", "width");
            xmlSerializer.startTag("", "height");
            xmlSerializer.text(Integer.toString(opt.outHeight));
            xmlSerializer.endTag("", "height");
            xmlSerializer.startTag("", "depth");
            // Bits per pixel from row stride. For example, a 100-pixel-wide ARGB_8888 row of 400
            // bytes gives 400*8/100 = 32.
            xmlSerializer.text(Integer.toString(conv_bm.getRowBytes() * 8 / conv_bm.getWidth()));
            xmlSerializer.endTag("", "depth");

            xmlSerializer.endTag("", "icon");
            xmlSerializer.endDocument();
            xmlSerializer.flush();
            fos.close();

          } catch (IllegalArgumentException e) {
            e.printStackTrace();
          } catch (IllegalStateException e) {
            e.printStackTrace();
          } catch (IOException e) {
            e.printStackTrace();
          } finally {
            // Recycling in finally frees the decoded pixels whether or not writing the XML
            // succeeded.
            conv_bm.recycle();
          }
        }
      }
    }
  }

	/**
	 * The relative path resolves against this class's package on the classpath. Every line,
	 * including the last, is followed by "\n", and an IOException while reading yields "". A
	 * missing resource gives a null stream and throws when the reader is built.
	 */
	private String FileStreamReader(String path) {
		InputStream inputStream = MediaCasting.class.getResourceAsStream(path);
		BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder sb = new StringBuilder();
		String line = "";

		try {
			while ((line = bufferReader.readLine()) != null) {
				sb.append(line + "\n");
			}
			return sb.toString();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
				bufferReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * The renderer list is copied under its lock. With excludeLinkSenders, a renderer is dropped
	 * when its UUID matches, ignoring case, the local receiver UUID of any protocol that has both
	 * a sender and a receiver. This hides this SDK's own receiver from its own device list. The
	 * method returns null, not an empty list, when nothing remains.
	 */
	public ArrayList<RendererDeviceData> SenderEnumerateDevices(boolean excludeLinkSenders) {
		Log.d(MediaCastingDefine.LOG_TAG, "sdk --> ArrayList<RendererDeviceData> SenderEnumerateDevices");
		m_AllRenderList.clear();
		mRendererDataListLock.lock();
		int rendererCount = mRendererDataList.size();
		for (int i = 0; i < rendererCount; i++) {
			if (excludeLinkSenders) {
				boolean isLinkDevice = false;
				for (MediaCastingDefine.PROTOCOL protocol : m_protocol_list) {
					MediaCastingSender sender = m_MediaCastingSenderMap.get(protocol);
					if(sender == null) {
						continue;
					}

          MediaCastingReceiver receiver = m_MediaCastingReceiverMap.get(protocol);
          if (receiver == null) {
            continue;
          }
          String uuid = receiver.GetUuid();
					if (mRendererDataList.get(i).GetDeviceUUID().equalsIgnoreCase(uuid)) {
						isLinkDevice = true;
						// Only continues the protocol loop; the remaining protocols are still
						// checked even after a match is found.
						continue;
					}
				}
				if (isLinkDevice == false) {
					m_AllRenderList.add(mRendererDataList.get(i));
				}
			} else {
				m_AllRenderList.add(mRendererDataList.get(i));
			}
		}
		mRendererDataListLock.unlock();
		return m_AllRenderList.size() > 0 ? m_AllRenderList : null;
	}

	public MediaCastingDefine.PROTOCOL GetSenderProtocol() {
		return m_curSenderProtocol;
	}

	/**
	 * When no protocol is selected, SenderGetCurDeviceUUID returns "" rather than null, so the
	 * null check passes and the lookup simply finds no match.
	 */
	public RendererDeviceData SenderGetCurDeviceData() {
		String uuid = SenderGetCurDeviceUUID();
		if (uuid == null) {
			return null;
		}
		return SenderGetDeviceData(uuid);
	}

	/**
	 * Linear, case-insensitive scan of the discovered renderers; the first match wins, and null
	 * means the UUID has not been discovered.
	 */
	public RendererDeviceData SenderGetDeviceData(String rendererUuid) {
		for (RendererDeviceData rendererDeviceData : mRendererDataList) {
			if (rendererDeviceData.GetDeviceUUID().equalsIgnoreCase(rendererUuid)) {
				return rendererDeviceData;
			}
		}
		return null;
	}

	/**
	 * Clears the discovered renderers before asking every built sender to search, so the list
	 * reflects only the new search. Returns false only before Initialize has built the sender map.
	 */
	public boolean SenderSearchDevices() {
		Log.d(MediaCastingDefine.LOG_TAG, "sdk --> SenderSearchDevices");
		if (m_MediaCastingSenderMap == null) {
			return false;
		}
		mRendererDataListLock.lock();
		mRendererDataList.clear();
		mRendererDataListLock.unlock();

		for (MediaCastingDefine.PROTOCOL protocol : m_protocol_list) {
			MediaCastingSender sender = m_MediaCastingSenderMap.get(protocol);
			if(sender == null) {
				continue;
			}
			sender.SearchDevices();
		}

		return true;
	}

	public boolean SenderConnectDevice(String uuid) {
		// Assigned before the check, so an unknown UUID resets the current protocol to NONE and
		// later sender commands then fail.
		m_curSenderProtocol = SenderGetDeviceTypeByUUID(uuid);
		if (m_curSenderProtocol != MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_NONE
				&& m_MediaCastingSenderMap.get(m_curSenderProtocol) != null) {
			// The actual connect runs on the connection thread; true only means the S_CONNECT
			// message carrying the UUID was queued.
			Message message = Message.obtain();
			Bundle data = new Bundle();
			data.putSerializable("cmd", MediaCastingDefine.MESSAGE.S_CONNECT);
			data.putString("uuid", uuid);
			message.setData(data);
			return m_connectHandler.sendMessage(message);
		}

		return false;
	}

	/**
	 * Asks the active sender which device it is connected to and resolves that UUID against the
	 * discovered renderers.
	 */
	public RendererDeviceData SenderGetConnectingDevice() {
		if (m_curSenderProtocol != MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_NONE
				&& m_MediaCastingSenderMap.get(m_curSenderProtocol) != null) {
			return SenderGetDeviceData(m_MediaCastingSenderMap.get(m_curSenderProtocol).GetCurrentConnectedDeviceUUID());
		}
		return null;
	}

	public String SenderGetCurDeviceUUID() {
		if (m_curSenderProtocol != MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_NONE
				&& m_MediaCastingSenderMap.get(m_curSenderProtocol) != null) {
			return m_MediaCastingSenderMap.get(m_curSenderProtocol).GetCurrentConnectedDeviceUUID();
		}
		return "";
	}

	public MediaCastingDefine.PROTOCOL SenderGetDeviceTypeByUUID(String uid) {
		for (RendererDeviceData info : mRendererDataList) {
			if (info.GetDeviceUUID().equalsIgnoreCase(uid)) {
				return info.GetProtocol();
			}
		}
		return MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_NONE;

	}

	/**
	 * Checks the list from the most recent SenderEnumerateDevices call, not the live discovery
	 * list.
	 */
	private boolean IsDeviceExist(String uuid) {
		for (RendererDeviceData rendererDeviceData : m_AllRenderList) {
			if (rendererDeviceData.GetDeviceUUID().equalsIgnoreCase(uuid)) {
				return true;
			}
		}
		return false;
	}

	public MediaCastingNotificationData GetNotifySenderData() {
		return m_notificationData;
	}

	private boolean SenderNext() {

		if (m_curSenderProtocol != MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_NONE
				&& m_MediaCastingSenderMap.get(m_curSenderProtocol) != null) {
			return m_MediaCastingSenderMap.get(m_curSenderProtocol).Next() == MediaCastingDefine.RESULT.SUCCESS ? true : false;
		} else {
			return false;
		}
	}

	private boolean SenderPrevious() {

		if (m_curSenderProtocol != MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_NONE
				&& m_MediaCastingSenderMap.get(m_curSenderProtocol) != null)

		{
			return m_MediaCastingSenderMap.get(m_curSenderProtocol).Previous() == MediaCastingDefine.RESULT.SUCCESS ? true : false;
		} else {
			return false;
		}

	}

	/**
	 * Maps SUCCESS to 0 and anything else to -1 before passing the result to every receiver.
	 * Progress updates are never logged, and time queries are left out of the command log. Always
	 * returns true.
	 */
	public boolean ReceiverActionResult(MediaCastingDefine.MESSAGE cmd, MediaCastingDefine.RESULT res, int value) {

		int result = -1;
		if (res == MediaCastingDefine.RESULT.SUCCESS)
			result = 0;

		if (cmd.toString().compareTo(MediaCastingDefine.MESSAGE.S_PROGRESSUPDATE.toString()) != 0) {
			Log.d(MediaCastingDefine.LOG_TAG,
					"ReceiverActionResult:   msg=" + cmd.toString() + ", state: " + result + " value: " + value);

			if (cmd.toString().compareTo(MediaCastingDefine.MESSAGE.R_GETTIME.toString()) != 0) {
				Log.w(MediaCastingDefine.CMD_LOG_TAG,
						"ReceiverActionResult:   msg=" + cmd.toString() + ", state: " + result + " value: " + value);
			}
		}

		for (MediaCastingDefine.PROTOCOL protocol : m_MediaCastingReceiverMap.keySet()) {
			MediaCastingReceiver receiver = m_MediaCastingReceiverMap.get(protocol);
			if(receiver != null) {
				receiver.SetActionResult(cmd, result, value);
			}
		}

		return true;
	}

	/**
	 * Fans the report out to every built receiver; with none built, it does nothing and still
	 * returns true.
	 */
	public boolean ReceiverStateReport(MediaCastingDefine.MESSAGE cmd, int value, String strValue) {
		Log.d(MediaCastingDefine.LOG_TAG, "sdk ReceiverStateReport" + cmd );
		for (MediaCastingDefine.PROTOCOL protocol : m_MediaCastingReceiverMap.keySet()) {
			MediaCastingReceiver receiver = m_MediaCastingReceiverMap.get(protocol);
			if(receiver != null) {
				receiver.StateReport(cmd, value, strValue);
			}
		}
		return true;
	}

	public void SetProxyMode(int vaule) {
		m_ProxyMode = vaule;
	}

	public void CancelMediaConvertion() {
		if (m_mediaCastingM3U8Mgr != null) {
			m_mediaCastingM3U8Mgr.CancelConvert();
		}
	}

	/* S_DISCONNECT */
	public boolean SenderDisconnectDevice() {
		// Queued on the connection handler so it is ordered with connects issued through
		// SenderConnectDevice.
		Log.d(MediaCastingDefine.LOG_TAG, "sdk --> DisconnectDevice ");
		Message message = Message.obtain();
		Bundle data = new Bundle();
		data.putSerializable("cmd", MediaCastingDefine.MESSAGE.S_DISCONNECT);
		message.setData(data);
		return m_connectHandler.sendMessage(message);
	}

	public boolean SenderOpenMedia(MediaCastingMediaData mediadata) {
		if (mediadata == null) {
			return false;
		}

		if(m_MediaCastingReceiverMap.get(m_curSenderProtocol) != null) {
			if (m_mediaData != null
					&& m_MediaCastingSenderMap.get(m_curSenderProtocol) != null) {
				String url = m_mediaData.GetURL();
				if (url.startsWith("/")) {
					url = Uri.fromFile(new File(url)).toString();
				}

				m_PrevMediaType = m_MediaCastingSenderMap.get(m_curSenderProtocol).GetMediaTypeByUrl(url);
			}
		}
		// The new media is stored before posting, since the S_OPENMEDIA message carries no data
		// and the worker reads this field.
		m_mediaData = mediadata;

		Message message = Message.obtain();
		Bundle data = new Bundle();
		data.putSerializable("cmd", MediaCastingDefine.MESSAGE.S_OPENMEDIA);
		message.setData(data);

		if (m_workerHanlder != null) {
			return m_workerHanlder.sendMessage(message);
		} else {
			return false;
		}
	}

	public boolean SenderCloseMedia() {
		if (m_curSenderProtocol != MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_NONE
				&& m_MediaCastingSenderMap.get(m_curSenderProtocol) != null) {
			Message message = Message.obtain();
			Bundle data = new Bundle();
			data.putSerializable("cmd", MediaCastingDefine.MESSAGE.S_CLOSE);
			message.setData(data);

			if (m_workerHanlder != null) {
				return m_workerHanlder.sendMessage(message);
			}
		}
		return false;
	}

	/**
	 * Each of these command methods follows one pattern: put the command under "cmd", queue it on
	 * the worker thread, and return false when no worker handler exists. The return value never
	 * reflects whether the renderer accepted the command.
	 */
	public boolean SenderPlay() {
		Message message = Message.obtain();
		Bundle data = new Bundle();
		data.putSerializable("cmd", MediaCastingDefine.MESSAGE.S_PLAY);
		message.setData(data);

		if (m_workerHanlder != null) {
			return m_workerHanlder.sendMessage(message);
		} else {
			return false;
		}
	}

	public boolean SenderPause() {
		Message message = Message.obtain();
		Bundle data = new Bundle();
		data.putSerializable("cmd", MediaCastingDefine.MESSAGE.S_PAUSE);
		message.setData(data);
		if (m_workerHanlder != null) {
			return m_workerHanlder.sendMessage(message);
		} else {
			return false;
		}
	}

	public boolean SenderStop() {
		Message message = Message.obtain();
		Bundle data = new Bundle();
		data.putSerializable("cmd", MediaCastingDefine.MESSAGE.S_STOP);
		message.setData(data);
		if (m_workerHanlder != null) {
			return m_workerHanlder.sendMessage(message);
		} else {
			return false;
		}
	}

	public boolean SenderSeek(int position) {
		Message message = Message.obtain();
		Bundle data = new Bundle();
		// The target position travels under "pos"; the worker reads it when handling S_SEEK.
		data.putInt("pos", position);
		data.putSerializable("cmd", MediaCastingDefine.MESSAGE.S_SEEK);
		message.setData(data);
		if (m_workerHanlder != null) {
			return m_workerHanlder.sendMessage(message);
		} else {
			return false;
		}
	}

	public boolean SenderForward() {
		Message message = Message.obtain();
		Bundle data = new Bundle();
		data.putSerializable("cmd", MediaCastingDefine.MESSAGE.S_FORWARD);
		message.setData(data);
		if (m_workerHanlder != null) {
			return m_workerHanlder.sendMessage(message);
		} else {
			return false;
		}
	}

	public boolean SenderReverse() {
		Message message = Message.obtain();
		Bundle data = new Bundle();
		data.putSerializable("cmd", MediaCastingDefine.MESSAGE.S_REVERSE);
		message.setData(data);
		if (m_workerHanlder != null) {
			return m_workerHanlder.sendMessage(message);
		} else {
			return false;
		}
	}

	public boolean SenderSetMute(boolean mute) {
		Message message = Message.obtain();
		Bundle data = new Bundle();
		// The flag travels under "mute" for the S_SETMUTE handler.
		data.putBoolean("mute", mute);
		data.putSerializable("cmd", MediaCastingDefine.MESSAGE.S_SETMUTE);
		message.setData(data);
		if (m_workerHanlder != null) {
			return m_workerHanlder.sendMessage(message);
		} else {
			return false;
		}
	}

	public boolean SenderSetVolume(int volume) {
		Message message = Message.obtain();
		Bundle data = new Bundle();
		data.putSerializable("cmd", MediaCastingDefine.MESSAGE.S_SETVOLUME);
		// The level travels under "vol" for the S_SETVOLUME handler.
		data.putInt("vol", volume);
		message.setData(data);
		if (m_workerHanlder != null) {
			return m_workerHanlder.sendMessage(message);
		} else {
			return false;
		}
	}

	public boolean SenderGetMute() {
		Message message = Message.obtain();
		Bundle data = new Bundle();
		data.putSerializable("cmd", MediaCastingDefine.MESSAGE.S_GETMUTE);
		message.setData(data);
		if (m_workerHanlder != null) {
			return m_workerHanlder.sendMessage(message);
		} else {
			return false;
		}
	}

	public boolean SenderGetVolume() {
		Message message = Message.obtain();
		Bundle data = new Bundle();
		data.putSerializable("cmd", MediaCastingDefine.MESSAGE.S_GETVOLUME);
		message.setData(data);
		if (m_workerHanlder != null) {
			return m_workerHanlder.sendMessage(message);
		} else {
			return false;
		}
	}

	/**
	 * Unlike the queued commands, this calls the active sender directly on the caller's thread.
	 */
	public boolean SenderGetPlaybackState() {
		if(m_MediaCastingSenderMap != null && m_MediaCastingSenderMap.get(m_curSenderProtocol) != null) {
			return m_MediaCastingSenderMap.get(m_curSenderProtocol).SenderGetPlaybackState();
		}else {
			return false;
		}
	}

	public boolean SenderSetAuthCode(String authCode) {
		// A null or empty code returns false without touching the sender.
		if(authCode != null && authCode.length()>0 && m_MediaCastingSenderMap.get(m_curSenderProtocol) != null) {
			return m_MediaCastingSenderMap.get(m_curSenderProtocol).SetAuthCode(authCode);
		}else {
			return false;
		}
	}

	public boolean Release() {

		Message message = Message.obtain();
		Bundle data = new Bundle();
		data.putSerializable("cmd", MediaCastingDefine.MESSAGE.S_RELEASE);
		message.setData(data);

		Log.d(MediaCastingDefine.LOG_TAG,
				"release ....");

		// Posting at the front of the queue makes release run before any connect or disconnect
		// still waiting on the connection thread.
		boolean flag = m_connectHandler.sendMessageAtFrontOfQueue(message);

		return flag;
	}

	/**
	 * Drops every pending message and quits the worker's looper, then clears the handler. Queued
	 * sender commands then return false until startNewWorkThread runs.
	 */
	final void stopWorkThread() {
		// stop the current work thread
		if (m_workerHanlder == null)
			return;
		synchronized (m_workerHanlder) {
			if (m_workerHanlder != null) {
				m_workerHanlder.removeCallbacksAndMessages(null);
				if (m_workerHanlder.getLooper() != null) {
					m_workerHanlder.getLooper().quit();
				}
			}
		}
		m_workerHanlder = null;
	}

	/**
	 * Blocks the caller until m_workerHanlder becomes non-null, re-checking after every wake or
	 * interrupt. If a handler is still set, it returns at once, so stopWorkThread must run first
	 * for the wait to mean anything.
	 */
	final void startNewWorkThread() {
		MediaCastingWorkThread worker = new MediaCastingWorkThread(this);
		worker.start();

		// wait until the new work thread has created its handler
		synchronized (mWorkHandlerLocker) {
			while (m_workerHanlder == null) {
				try {
					mWorkHandlerLocker.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * These HLS methods delegate to the manager that Initialize creates only in sender or both
	 * modes; in receiver-only mode the manager is null and they throw.
	 */
	public void SetHLSProxyCurrentFormat(int setting) {
		m_mediaCastingM3U8Mgr.setHLSProxyCurrentFormat(setting);
	}

	public boolean setHLSProxyDefaultFormat(String host, int configuration){
		return  m_mediaCastingM3U8Mgr.setHLSProxyDefaultFormat(host,configuration);
	}

	public int getHLSProxyDefaultFormat(String host){
		return m_mediaCastingM3U8Mgr.getHLSProxyDefaultFormat(host);
	}

	/**
	 * True from startGetMediaTimeTimer until stopGetMediaTimeTimer clears the field.
	 */
	final boolean isMediaTimeTimerRunning() {
		return mMediaTimeTimer != null;
	}

	/**
	 * Polls the current sender for media time information every second.
	 */
	final void startGetMediaTimeTimer() {
		// Stopping first ensures at most one polling timer exists at a time.
		stopGetMediaTimeTimer();
		Log.d(MediaCastingDefine.LOG_TAG, "[TimerDebugging] startGetMediaTimeTimer() ++");

		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {

				// Runs on the Timer's own thread. Nothing is done while no protocol is selected,
				// and for an image the position is forced to 0 instead of querying the renderer.
				if(m_curSenderProtocol != MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_NONE) {
					if(m_PrevMediaType == MediaCastingDefine.MEDIACATEGORY.IMAGE) {
						int curPosition = 0;
						new MediaCastingNotificationData.InnerSet(m_notificationData).setPosition(curPosition);
					} else if (m_MediaCastingSenderMap.get(m_curSenderProtocol) != null) {
						m_MediaCastingSenderMap.get(m_curSenderProtocol).RequestMediaTime();
					}
				}
			}

		};
		// First poll after 1000 ms, then every 1000 ms.
		timer.schedule(timerTask, 1000, 1000);

		mMediaTimeTimer = timer;
		mMediaTimeTimerTask = timerTask;

		Log.d(MediaCastingDefine.LOG_TAG, "[TimerDebugging] startGetMediaTimeTimer() --");
	}

	/**
	 * Every step checks for null, so calling it when no timer is running only logs.
	 */
	final void stopGetMediaTimeTimer() {
		Log.d(MediaCastingDefine.LOG_TAG, "[TimerDebugging] stopGetMediaTimeTimer() ++");

		if (mMediaTimeTimerTask != null) {
			mMediaTimeTimerTask.cancel();
		}
		Timer curMediaTimeTimer = mMediaTimeTimer;
		if (curMediaTimeTimer != null) {
			curMediaTimeTimer.purge();
			curMediaTimeTimer.cancel();
		}
		mMediaTimeTimerTask = null;
		mMediaTimeTimer = null;
		Log.d(MediaCastingDefine.LOG_TAG, "[TimerDebugging] stopGetMediaTimeTimer() --");
	}

	public void setLoggerEnable(boolean enable){
		NeloUtil.setLoggerEnable(enable);
	}

	public void setLogLevel(int level){
		NeloUtil.setLogLevel(level);
	}

	public boolean initNelo(String chromeCastSenderId, NeloUtil.LogCallback callback) {
		// The config text and its character count are passed to the native logger together.
		String config = FileStreamReader("config/log.conf");
		int len = config.length();
		return NeloUtil.initializeLogger(chromeCastSenderId, MediaCastingDefine.LOG_FILE_PATH, "MediaCasting_Log", config, len, callback);
	}

	/**
	 * Rewrites the URL natively using the current renderer's device URL and falls back to the
	 * original URL when no current device is known.
	 */
	final String _ModifyURLAdaptToRender(String url) {

		RendererDeviceData rendererData = SenderGetCurDeviceData();
		if (rendererData != null) {
			String moduleUrl = MediaCastingUtil.nativeModifyURLAdaptToRender(url, rendererData.GetDeviceUrl());
			return moduleUrl;
		} else {
			return url;
		}
	}
}
