/*
 * Runs on its Timer's thread. Each tick reads MediaCasting's current protocol, sender map and
 * seeking flag directly, then asks that sender for the media time and MediaCasting for the
 * playback state.
 */
package com.naver.mediacasting.sdk;

import com.naver.mediacasting.sdk.constdata.MediaCastingDefine;
import com.naver.mediacasting.sdk.constdata.MediaCastingDefine.PROTOCOL;
import com.naver.mediacasting.sdk.sender.MediaCastingSender;

import java.util.TimerTask;

// Periodically polls the current sender for media time and playback state.
class MediaTimePollTask extends TimerTask {
  /**
   * The casting instance whose fields are read fresh on every tick.
   */
  final MediaCasting casting;

  MediaTimePollTask(MediaCasting casting) {
    this.casting = casting;
  }

  @Override
  public void run() {
    // With no active protocol there is no sender to poll, so each tick returns immediately.
    if (this.casting.m_curSenderProtocol == MediaCastingDefine.PROTOCOL.MEDIACAST_PROTOCOL_NONE) return;
    
    MediaCastingSender sender = this.casting.m_MediaCastingSenderMap.get(this.casting.m_curSenderProtocol);
    
    // A protocol with no sender in the map also ends the tick without polling.
    if (sender == null) return;

    // Media time is not queried while a seek is in progress, but the playback state is still
    // polled on every tick.
    if (!(this.casting.mIsSeeking)) {
      sender.GetMediaTime();
    }
    this.casting.SenderGetPlaybackState();
  }
}
