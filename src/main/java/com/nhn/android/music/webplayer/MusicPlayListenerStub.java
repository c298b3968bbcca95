/*
 * Receiving side of the listener callbacks: a listener extends this class, and onTransact decodes
 * each incoming code into one MusicPlayListener call. Arguments are read in a fixed order, and the
 * no-exception header is written before any result. asInterface converts a binder received from
 * the other side, as in the playback stub's registerListener case, into a MusicPlayListener. That
 * is either the local object found under the descriptor or a MusicPlayListenerProxy wrapping the
 * binder.
 */
package com.nhn.android.music.webplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MusicPlayListenerStub extends Binder implements
        MusicPlayListener {
    public static MusicPlayListener asInterface(IBinder binder) {
        MusicPlayListener result;
        if (binder == null) {
            result = null;
        } else {
            IInterface localInterface = binder
                    .queryLocalInterface("com.nhn.android.music.webplayer.IMusicPlayListener");
            // Only a local interface found under this descriptor that also implements
            // MusicPlayListener is returned as is. Any other binder is wrapped.
            if (localInterface != null && localInterface instanceof MusicPlayListener) {
                result = (MusicPlayListener) localInterface;
            } else {
                result = new MusicPlayListenerProxy(binder);
            }
        }

        return result;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean handled = true;
        switch (code) {
        case 1:

            data.enforceInterface("com.nhn.android.music.webplayer.IMusicPlayListener");
            // The state int is read before the flag, and a nonzero second int means true.
            this.onStateChanged(data.readInt(), data.readInt() != 0);
            reply.writeNoException();
            break;
        case 2:

            data.enforceInterface("com.nhn.android.music.webplayer.IMusicPlayListener");
            this.onTrackStart();
            reply.writeNoException();
            break;
        case 3:

            data.enforceInterface("com.nhn.android.music.webplayer.IMusicPlayListener");
            this.onTrackEnd();
            reply.writeNoException();
            break;
        case 4:

            data.enforceInterface("com.nhn.android.music.webplayer.IMusicPlayListener");
            // requestedIndex is read first and audioIndex second, so a sender must write them in
            // that order.
            int requestedIndex = data.readInt();
            int audioIndex = data.readInt();
            boolean accepted = this.onSeekRequested(requestedIndex, audioIndex);
            reply.writeNoException();
            // The callback's answer goes back as 1 for true and 0 for false.
            reply.writeInt(accepted
                    ? 1
                    : 0);
            break;
        case 5:

            data.enforceInterface("com.nhn.android.music.webplayer.IMusicPlayListener");
            this.onPlaylistEnd();
            reply.writeNoException();
            break;
        case IBinder.INTERFACE_TRANSACTION:

            reply.writeString("com.nhn.android.music.webplayer.IMusicPlayListener");
            break;
        default:
            handled = super.onTransact(code, data, reply, flags);
            break;
        }

        return handled;
    }
}
