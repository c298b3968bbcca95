/*
 * Marshals each MusicPlayListener callback into a Parcel and sends it over the remote binder with
 * its own transaction code, numbered 1 to 5. Callbacks without arguments share transactNoArgs. The
 * others write their arguments after the interface token, in the order the receiver reads them.
 * Every call obtains two parcels and recycles them in finally, and reply.readException rethrows
 * here any exception the remote listener reported.
 */
package com.nhn.android.music.webplayer;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of listener callbacks when the listener lives in another process; the codes are
 * the ones MusicPlayListenerStub.onTransact reads. Each call waits for the reply.
 */
class MusicPlayListenerProxy implements MusicPlayListener {
    private static final String DESCRIPTOR = "com.nhn.android.music.webplayer.IMusicPlayListener";

    private IBinder remote;

    MusicPlayListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // The proxy's identity is the remote binder, so sending this listener back over Binder
        // passes the same remote object.
        return remote;
    }

    @Override
    public void onStateChanged(int state, boolean reason) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(state);
            // Booleans travel as the ints 1 or 0, so the receiver must read an int.
            data.writeInt(reason ? 1 : 0);
            remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onTrackStart() throws RemoteException {
        transactNoArgs(2);
    }

    @Override
    public void onTrackEnd() throws RemoteException {
        transactNoArgs(3);
    }

    @Override
    public boolean onSeekRequested(int requestedIndex, int audioIndex) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(requestedIndex);
            data.writeInt(audioIndex);
            remote.transact(4, data, reply, 0);
            reply.readException();
            // Any nonzero reply int counts as true.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onPlaylistEnd() throws RemoteException {
        transactNoArgs(5);
    }

    private void transactNoArgs(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
