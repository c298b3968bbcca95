package com.nhn.android.music.notice;

/**
 * Called when no notice is left to show.
 *
 */
public interface NoticeDismissListener {

    /**
     * Called at most once per set listener, because the manager clears it after the call.
     */
    public void onDismiss();
}
