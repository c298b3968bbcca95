/*
 * Binder callback contract: registerListener passes an implementation to the playback service, and
 * MusicPlayListenerStub turns incoming transactions into these calls. Only onSeekRequested returns
 * a value.
 */
package com.nhn.android.music.webplayer;

import android.os.IInterface;
import android.os.RemoteException;

public interface MusicPlayListener extends IInterface {
    public void onPlaylistEnd() throws RemoteException;

    public boolean onSeekRequested(int requestedIndex, int audioIndex) throws RemoteException;

    public void onTrackEnd() throws RemoteException;

    public void onStateChanged(int state, boolean reason) throws RemoteException;

    public void onTrackStart() throws RemoteException;
}
