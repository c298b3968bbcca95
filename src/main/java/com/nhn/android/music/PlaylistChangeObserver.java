package com.nhn.android.music;

import android.content.Context;
import android.content.IntentFilter;

/**
 * 재생목록의 변경시 이를 전달한다.
 */
public class PlaylistChangeObserver {

    private boolean registered;
    private Context context;
    private PlaylistBroadcastReceiver receiver;

    PlaylistChangeListener listener;

    /**
     * 리스너를 등록한다.
     * 리시버를 이용하기 때문에 context를 얻게 된다.
     * 반드시 {@link #unregister()} 를 호출하여 등록 해제하여야 한다.
     *
     * @param context  리시버를 등록할 context
     * @param listener 변경을 전달받을 리스너
     */
    public void register(final Context context, final PlaylistChangeListener listener) {
        if (context == null || listener == null) {
            return;
        }
        // Registering the same listener twice is a no-op; a different listener replaces the old
        // registration.
        if (registered && this.listener == listener) {
            return;
        }
        if (registered) {
            unregister();
        }
        // All five actions share one receiver, which dispatches to the current listener through
        // this observer.
        this.receiver = new PlaylistBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.nhn.android.music.intent.action.PLAYLIST_CHANGED");
        intentFilter.addAction("com.nhn.android.music.intent.action.PLAYLIST_FILTER_ITEMS_CHANGE");
        intentFilter.addAction("com.nhn.android.music.intent.action.CHANNEL_INITIALIZED");
        intentFilter.addAction("com.nhn.android.music.intent.action.CHANNEL_TYPE_CHANGED");
        intentFilter.addAction("com.nhn.android.music.intent.action.CHANNEL_FOCUS_CHANGED");
        context.registerReceiver(receiver, intentFilter);
        this.context = context;
        this.listener = listener;
        this.registered = true;
    }

    /**
     * 등록된 리소스를 해제해준다.
     * 반드시 {@link #register(Context, PlaylistChangeListener)} 과 대칭되게 호출되어야 한다.
     */
    public void unregister() {
        // Safe to call when never registered. Registered is not reset, so a later register with
        // the same listener returns early without registering a new receiver.
        if (context == null || receiver == null) {
            return;
        }
        context.unregisterReceiver(receiver);
        this.context = null;
        this.listener = null;
    }

}
