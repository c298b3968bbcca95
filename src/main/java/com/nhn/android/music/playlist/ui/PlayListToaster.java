/*
 * Shows a short toast for a string resource. Its bottom offset is the toast bottom offset when a
 * bottom player is present and the side margin otherwise.
 */
package com.nhn.android.music.playlist.ui;

import android.widget.Toast;

import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.ToastUtils;

public class PlayListToaster {

    public static void showMessage(int messageId, boolean hasBottomPlayer) {
        int bottomOffset;
        if (hasBottomPlayer) {
            bottomOffset = ToastUtils.getToastBottomOffset();
        } else {
            bottomOffset = ToastUtils.getToastSideMargin();
        }

        ToastUtils.postToast(ResourceUtils.getString(messageId), Toast.LENGTH_SHORT, true, bottomOffset);
    }
}
