/*
 * Runs a looper thread that owns the connect handler, which carries out connect, disconnect and
 * release commands against the current sender protocol. Each incoming message names its command
 * under "cmd" in its data bundle. The work runs on this thread, and most handled commands post a
 * reply to casting.m_handler holding the same "cmd" and a boolean "ret". The thread must be
 * started before anything is sent, because m_connectHandler is assigned only inside run() after
 * Looper.prepare().
 */
package com.naver.mediacasting.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.MESSAGE;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.PLAYSTATE;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.PROTOCOL;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.RESULT;
import com.naver.mediacasting.sdk.receiver.MediaCastingReceiver;
import com.naver.mediacasting.sdk.sender.MediaCastingSender;
import com.naver.mediacasting.sdk.task.MediacastingTask;

import java.util.Objects;

class MediaCasting$ConnectionThread extends Thread {
    final MediaCasting casting;

    MediaCasting$ConnectionThread(MediaCasting casting) {
      this.casting = casting;
    }
    
    @Override
    public void run() {
      // Looper.prepare() must run before the Handler is built, because the no-argument Handler
      // constructor binds to the calling thread's looper and throws if there is none.
      Looper.prepare();
      
      this.casting.m_connectHandler = new Handler() {
          @Override
          public void handleMessage(Message msg) {
            Bundle msgdata = msg.getData();

            // A message without a data bundle is dropped and gets no reply.
            if (msgdata == null) return;

            MediaCastingDefine.MESSAGE cmd = (MediaCastingDefine.MESSAGE)msgdata.getSerializable("cmd");
            Bundle data = new Bundle();
            data.putSerializable("cmd", cmd);
            Message reply = Message.obtain();
            
            // Every command except S_RELEASE needs an active protocol with a registered sender, or
            // it returns with no reply. S_RELEASE skips this check so teardown still works after a
            // disconnect has cleared the protocol.
            if ((cmd != MediaCastingDefine.MESSAGE.S_RELEASE) && ((casting.m_curSenderProtocol == MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_NONE) || (casting.m_MediaCastingSenderMap.get(casting.m_curSenderProtocol) == null))) {
              return;
            }
            
            MediaCastingDefine.RESULT ret = null;
            
            switch (cmd) {
              case S_CONNECT:
                String device = msgdata.getString("uuid");
                // An empty uuid gives FAILURE without calling the sender.
                if (!device.isEmpty()) {
                  ret = ((MediaCastingSender)casting.m_MediaCastingSenderMap.get(casting.m_curSenderProtocol)).ConnectDevice(device);
                  if (ret == MediaCastingDefine.RESULT.SUCCESS) {
                    // The work thread is stopped before a new one starts, so a successful
                    // reconnect leaves just one running.
                    casting.stopWorkThread();
                    casting.startNewWorkThread();
                  } 
                } else {
                  ret = MediaCastingDefine.RESULT.FAILURE;
                } 
                break;
              case S_DISCONNECT:
                // Pending callbacks and messages on m_handler are removed first, so nothing queued
                // before the disconnect is delivered after it.
                casting.m_handler.removeCallbacksAndMessages(null);
                ((MediaCastingSender)casting.m_MediaCastingSenderMap.get(casting.m_curSenderProtocol)).DisconnectDevice();
                casting.stopGetMediaTimeTimer();
                casting.stopWorkThread();
                // Notification state is reset: auth false, duration and position zero, and play
                // state NO_MEDIA_PRESENT.
                casting.m_notificationData.setAuthState(false);
                (new MediaCastingNotificationData.InnerSet(Objects.requireNonNull(casting.m_notificationData))).setDuration(0);
                (new MediaCastingNotificationData.InnerSet(Objects.requireNonNull(casting.m_notificationData))).setPosition(0);
                (new MediaCastingNotificationData.InnerSet(Objects.requireNonNull(casting.m_notificationData))).setPlayState(MediaCastingDefine.PLAYSTATE.NO_MEDIA_PRESENT);
                ret = MediaCastingDefine.RESULT.SUCCESS;
                // The protocol is cleared only after the sender has been used. From then on,
                // non-release commands are dropped by the check above.
                casting.m_curSenderProtocol = MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_NONE;
                if (casting.m_moduleListener != null) {
                  casting.m_moduleListener.ModuleNotify("S_PLAYSTATE", 1, "", null);
                }
                break;
              case S_RELEASE:
                ret = MediaCastingDefine.RESULT.SUCCESS;
                casting.stopGetMediaTimeTimer();

                // The current sender is disconnected only when the map exists, is non-empty and
                // holds an entry for the current protocol.
                if ((casting.m_MediaCastingSenderMap != null) && (casting.m_MediaCastingSenderMap.size() > 0) && (casting.m_MediaCastingSenderMap.get(casting.m_curSenderProtocol) != null)) {
                  ((MediaCastingSender)casting.m_MediaCastingSenderMap.get(casting.m_curSenderProtocol)).DisconnectDevice();
                }
                
                // Receivers are released per protocol in m_protocol_list, and an entry is removed
                // only when Release returns SUCCESS. A failure sets ret to FAILURE, but the loop
                // still continues. For example, if the first of two protocols fails and the second
                // succeeds, the second is removed and the reply reports false.
                for (MediaCastingDefine.PROTOCOL protocol : casting.m_protocol_list) {
                  if ((casting.m_MediaCastingReceiverMap != null) && (casting.m_MediaCastingReceiverMap.size() > 0) && (casting.m_MediaCastingReceiverMap.get(protocol) != null)) {
                    Log.d(MediaCastingDefine.LOG_TAG, "SDK DLNA render begin to release");
                    if (((MediaCastingReceiver)casting.m_MediaCastingReceiverMap.get(protocol)).Release() == MediaCastingDefine.RESULT.SUCCESS) {
                      casting.m_MediaCastingReceiverMap.remove(protocol);
                      Log.d(MediaCastingDefine.LOG_TAG, "SDK DLNA render released");
                    } else {
                      ret = MediaCastingDefine.RESULT.FAILURE;
                    }
                  }
                } 
                
                // Senders are released after receivers, with the same remove-on-success and
                // continue-on-failure rule.
                for (MediaCastingDefine.PROTOCOL protocol : casting.m_protocol_list) {
                  if ((casting.m_MediaCastingSenderMap != null) && (casting.m_MediaCastingSenderMap.size() > 0) && (casting.m_MediaCastingSenderMap.get(protocol) != null)) {
                    Log.d(MediaCastingDefine.LOG_TAG, "SDK DLNA sender begin to release");
                    if (((MediaCastingSender)casting.m_MediaCastingSenderMap.get(protocol)).Release() == MediaCastingDefine.RESULT.SUCCESS)
                      casting.m_MediaCastingSenderMap.remove(protocol); 
                    else {
                      ret = MediaCastingDefine.RESULT.FAILURE;
                    }
                  } 
                } 

                // Tasks are released last, under the same rule.
                for (MediaCastingDefine.PROTOCOL protocol : casting.m_protocol_list) {
                  if ((casting.m_MediaCastingTaskMap != null) && (casting.m_MediaCastingTaskMap.size() > 0) && (casting.m_MediaCastingTaskMap.get(protocol) != null)) {
                    Log.d(MediaCastingDefine.LOG_TAG, "SDK DLNA sender begin to release");
                    if (((MediacastingTask)casting.m_MediaCastingTaskMap.get(protocol)).release() == MediaCastingDefine.RESULT.SUCCESS)
                      casting.m_MediaCastingTaskMap.remove(protocol); 
                    else {
                      ret = MediaCastingDefine.RESULT.FAILURE;
                    }
                  } 
                }
                
                if (casting.m_httpServer != null) {
                  casting.m_httpServer.ReleaseServer();
                }
                // All three maps are then cleared no matter what happened, so entries whose
                // release failed are discarded too.
                if (casting.m_MediaCastingReceiverMap != null)
                  casting.m_MediaCastingReceiverMap.clear(); 
                if (casting.m_MediaCastingSenderMap != null)
                  casting.m_MediaCastingSenderMap.clear(); 
                if (casting.m_MediaCastingTaskMap != null)
                {
                  casting.m_MediaCastingTaskMap.clear();
                }
                // Clearing the shared instance means the next acquisition must build a new
                // MediaCasting.
                MediaCasting.m_instance = null;

                // The release reply always carries "ret". The return below skips the common reply
                // path.
                data.putBoolean("ret", (ret == MediaCastingDefine.RESULT.SUCCESS));
                reply.setData(data);
                casting.m_handler.sendMessage(reply);
                return;
              
              default:
                // Any other command sends no reply.
                return;
            } 
            // "ret" is true only for SUCCESS. Both the connect and disconnect paths set ret before
            // reaching this point.
            if (ret != null)
              data.putBoolean("ret", (ret == MediaCastingDefine.RESULT.SUCCESS)); 
            reply.setData(data);
            casting.m_handler.sendMessage(reply);
          }
        };
      
      // loop() blocks for the life of the thread. Commands are handled one at a time, in arrival
      // order.
      Looper.loop();
    }
  }
