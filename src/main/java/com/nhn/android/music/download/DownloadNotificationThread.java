/*
 * Worker that animates and refreshes the download progress notification. It advances the owner's
 * iconIndex, then calls refreshProgress under the owner's monitor. It stops when that call returns
 * false or the thread is interrupted.
 */
package com.nhn.android.music.download;

import android.util.Log;

import com.nhn.android.music.utils.Logger;

class DownloadNotificationThread extends Thread {

    final DownloadNotification owner;

    DownloadNotificationThread(DownloadNotification owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
        setPriority(MIN_PRIORITY);

        try {
            while (!isInterrupted()) {
                // Frame 0 is held for 500 ms and frames 1 to 4 for 150 ms each, so one full icon
                // cycle takes 1100 ms.
                if (owner.iconIndex == 0) {
                    sleep(500);
                } else {
                    sleep(150);
                }

                // 상태바 아이콘의 끝까지 왔을때는 end..
                // 초기화하고 반복해서 다시 표시하도록 한다.
                if (++owner.iconIndex >= 5) {
                    owner.iconIndex = 0;
                }

                synchronized (owner) {
                    if (!owner.refreshProgress(owner.currentDownload)) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("MusicDownloadNotification", Log.getStackTraceString(e));
        }
    }

}
