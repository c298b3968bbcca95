/*
 * Remote interface of the web playback service, split into state queries and playback commands,
 * plus a MusicPlayListener registration for the service's callbacks. Because it is an IInterface,
 * calls made through a proxy cross the binder. A transport failure surfaces as RemoteException,
 * which every method declares, so callers must handle it on each call.
 */
package com.nhn.android.music.webplayer;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract for the playback service; each method maps to a fixed transaction code shared by
 * the stub and proxy, so reordering or renumbering breaks callers built against the other side.
 */
public interface IMobileWebPlaybackService extends IInterface
{
    public boolean isRepeating() throws RemoteException;
    /**
     * Shuffle can be set here but not read, while repeat can only be read.
     */
    public void setShuffle(boolean isShuffle) throws RemoteException;
    public int getPlaylistSize() throws RemoteException;
    public int getCurrentIndex() throws RemoteException;
    public int getVolume() throws RemoteException;
    public int getPosition() throws RemoteException;
    public int getDuration() throws RemoteException;
    public void setVolume(int volume) throws RemoteException;
    public void clearPlaylist() throws RemoteException;
    /**
     * Arguments travel as two ints in start, end order; swapping them on one side silently swaps
     * the meaning.
     */
    public boolean isPositionValid(int start, int end) throws RemoteException;
    public void release() throws RemoteException;
    public void loadTrack(String url) throws RemoteException;
    public void stop() throws RemoteException;
    public void previous() throws RemoteException;
    public void next() throws RemoteException;
    public boolean isBuffering() throws RemoteException;
    public boolean isPrepared() throws RemoteException;
    public void pause() throws RemoteException;
    public boolean isPlaying() throws RemoteException;
    public String getCurrentTrackTitle() throws RemoteException;
    public void play() throws RemoteException;
    /**
     * A null listener is sent as a null binder and arrives as null.
     */
    public void registerListener(MusicPlayListener listener) throws RemoteException;
}
