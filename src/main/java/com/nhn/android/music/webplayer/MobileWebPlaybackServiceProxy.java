/*
 * Client-side binder proxy for the web playback service: each method packs its call into a Parcel,
 * sends it to the remote object under a fixed transaction code, and unpacks the reply. Every call
 * writes the interface token first, then any arguments, then calls transact synchronously.
 * readException then rethrows a failure reported by the far side, and only after that is a result
 * read. The codes 1 to 22 and the argument order must match the switch in
 * MobileWebPlaybackServiceStub.onTransact exactly, because the receiver reads fields back by
 * position. Instances come from MobileWebPlaybackServiceStub.asInterface when the binder has no
 * matching local interface.
 */
package com.nhn.android.music.webplayer;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Package-private, so code outside this package gets instances only through
 * MobileWebPlaybackServiceStub.asInterface.
 */
class MobileWebPlaybackServiceProxy implements IMobileWebPlaybackService
{
    /**
     * Binder of the service. Every method transacts on it, and asBinder hands the same reference
     * back.
     */
    private IBinder remote;

    MobileWebPlaybackServiceProxy(IBinder remote)
    {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return this.remote;
    }

    @Override
    public void registerListener(MusicPlayListener listener)
            throws RemoteException
    {
        // Both parcels come from the system pool and are returned in the finally block. They are
        // recycled even when transact throws a RemoteException or readException rethrows the
        // service's error.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            // The token lets the service's enforceInterface check reject a parcel meant for
            // another interface.
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            // A null listener is sent as a null binder. The stub turns that back into a null
            // listener through MusicPlayListenerStub.asInterface, so registerListener(null)
            // reaches the service as null.
            data.writeStrongBinder(listener != null ? listener.asBinder() : null);
            // Flag 0 makes the call synchronous: the thread blocks until the service has written
            // its reply.
            this.remote.transact(1, data, reply, 0);
            // Rethrows any exception the service recorded in the reply, before anything else is
            // read from it.
            reply.readException();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void play()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            // Code 2 carries no arguments and no result, so the reply holds only the exception
            // header.
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String getCurrentTrackTitle()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String _result;
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            // Code 3 sends no arguments and expects a string after the exception header.
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            // Read after readException because the service writes the no-exception header before
            // the string. It is null when the service returned null.
            _result = reply.readString();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public boolean isPlaying()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            this.remote.transact(4, data, reply, 0);
            reply.readException();
            // Booleans travel as ints: the service writes 1 for true and 0 for false. A reply of 1
            // yields true, and any nonzero value counts as true.
            _result = reply.readInt() != 0;
        } finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public void pause()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            // Code 5, with no payload in either direction.
            this.remote.transact(5, data, reply, 0);
            reply.readException();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isPrepared()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            this.remote.transact(6, data, reply, 0);
            reply.readException();
            // Code 6 reply is decoded like isPlaying: nonzero means true.
            _result = reply.readInt() != 0;
        } finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public boolean isBuffering()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            this.remote.transact(7, data, reply, 0);
            reply.readException();
            // Code 7 reply is decoded the same way; 0 means false.
            _result = reply.readInt() != 0;
        } finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public void next()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            // Codes 8, 9, 10 and 12 follow the same payload-free pattern as play and pause.
            this.remote.transact(8, data, reply, 0);
            reply.readException();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void previous()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            this.remote.transact(9, data, reply, 0);
            reply.readException();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void stop()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            this.remote.transact(10, data, reply, 0);
            reply.readException();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void loadTrack(String trackUrl)
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            // The string is the only argument, and the stub reads it back with readString. A null
            // value is sent and arrives as null.
            data.writeString(trackUrl);
            this.remote.transact(11, data, reply, 0);
            reply.readException();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void release()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            this.remote.transact(12, data, reply, 0);
            reply.readException();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isPositionValid(int from, int to)
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            // from is written before to, and the stub reads them in that order, so swapping these
            // lines would swap the bounds. For from 10 and to 20 the service sees start 10 and end
            // 20.
            data.writeInt(from);
            data.writeInt(to);
            this.remote.transact(13, data, reply, 0);
            reply.readException();
            _result = reply.readInt() != 0;
        } finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public void clearPlaylist()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            // Code 14, with no arguments and no result.
            this.remote.transact(14, data, reply, 0);
            reply.readException();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void setVolume(int value)
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            // The value is passed through unchanged; no range check happens on this side.
            data.writeInt(value);
            this.remote.transact(15, data, reply, 0);
            reply.readException();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int getDuration()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result;
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            this.remote.transact(16, data, reply, 0);
            reply.readException();
            // The int reply is returned as is. Its meaning and units are decided by the service.
            _result = reply.readInt();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public int getPosition()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result;
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            this.remote.transact(17, data, reply, 0);
            reply.readException();
            // Code 17: same int decoding as getDuration.
            _result = reply.readInt();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public int getVolume()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result;
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            this.remote.transact(18, data, reply, 0);
            reply.readException();
            // Code 18: int reply returned unchanged.
            _result = reply.readInt();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public int getCurrentIndex()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result;
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            this.remote.transact(19, data, reply, 0);
            reply.readException();
            // Code 19: int reply returned unchanged.
            _result = reply.readInt();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public int getPlaylistSize()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result;
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            this.remote.transact(20, data, reply, 0);
            reply.readException();
            // Code 20: int reply returned unchanged.
            _result = reply.readInt();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public void setShuffle(boolean isShuffle)
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            // true goes out as 1 and false as 0, and the stub maps any nonzero value back to true.
            data.writeInt(isShuffle ? 1 : 0);
            this.remote.transact(21, data, reply, 0);
            reply.readException();
        } finally
        {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isRepeating()
            throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try
        {
            data.writeInterfaceToken("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            // Code 22 is the highest in use. A new method needs the next free code, used
            // identically in this proxy and in the stub's switch.
            this.remote.transact(22, data, reply, 0);
            reply.readException();
            _result = reply.readInt() != 0;
        } finally
        {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }
}
