/*
 * Service-side binder base: a playback service extends this class and implements the
 * IMobileWebPlaybackService methods, and onTransact turns incoming parcels into calls on them.
 * asInterface is the entry point for clients. It returns the object itself when the binder has a
 * matching local interface, and otherwise wraps the binder in MobileWebPlaybackServiceProxy, whose
 * codes and argument order this switch mirrors. For each code the stub checks the interface token,
 * reads arguments in the order the proxy wrote them, and calls the method. It then writes the
 * no-exception header followed by any result.
 */
package com.nhn.android.music.webplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MobileWebPlaybackServiceStub extends Binder implements
        IMobileWebPlaybackService
{
    public MobileWebPlaybackServiceStub()
    {
        // Registering this object under the descriptor lets queryLocalInterface find it.
        // asInterface called in the same process therefore returns this object directly instead of
        // a proxy.
        attachInterface(this, "com.nhn.android.music.webplayer.IMobileWebPlaybackService");
    }

    public static IMobileWebPlaybackService asInterface(IBinder binder)
    {
        IMobileWebPlaybackService result;
        // A null binder gives null, so callers must check the result before use.
        if (binder == null) {
            result = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            // Besides a match on the descriptor, the local object must implement the interface.
            // Any other binder is wrapped in a proxy.
            if (localInterface != null && localInterface instanceof IMobileWebPlaybackService) {
                result = (IMobileWebPlaybackService)localInterface;
            } else {
                result = new MobileWebPlaybackServiceProxy(binder);
            }
        }

        return result;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Stays true for every code in the switch; only the default branch can change it.
        boolean handled = true;
        // Case order differs from code order. Only the numbers matter, and each must equal the
        // code its proxy method sends.
        switch (code) {
        case 1:

            // enforceInterface throws SecurityException when the token doesn't match, before any
            // argument is read.
            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            // A null binder from the caller becomes a null listener here.
            registerListener(MusicPlayListenerStub.asInterface(data
                    .readStrongBinder()));
            // The header must come before any result, because the proxy calls readException before
            // reading values.
            reply.writeNoException();
            break;
        case 22:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");

            boolean repeating = isRepeating();
            reply.writeNoException();
            // Booleans are written as 1 or 0 to match the proxy's readInt() != 0.
            reply.writeInt(repeating ? 1 : 0);
            break;
        case 21:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            // Any nonzero int counts as true, so the proxy's 1 for true arrives as true.
            setShuffle(data.readInt() != 0);
            reply.writeNoException();
            break;
        case 20:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");

            int playlistSize = getPlaylistSize();
            reply.writeNoException();
            reply.writeInt(playlistSize);
            break;
        case 19:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");

            int currentIndex = getCurrentIndex();
            reply.writeNoException();
            reply.writeInt(currentIndex);
            break;
        case 18:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");

            int volume = getVolume();
            reply.writeNoException();
            reply.writeInt(volume);
            break;
        case 17:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            int position = getPosition();
            reply.writeNoException();
            reply.writeInt(position);
            break;
        case 16:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");

            int duration = getDuration();
            reply.writeNoException();
            reply.writeInt(duration);
            break;
        case 15:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            setVolume(data.readInt());
            reply.writeNoException();
            break;
        case 14:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            clearPlaylist();
            reply.writeNoException();
            break;
        case 13:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            // Read in the order the proxy wrote from and to; reordering these reads would swap the
            // bounds.
            int start = data.readInt();
            int end = data.readInt();
            boolean valid = isPositionValid(start, end);
            reply.writeNoException();
            reply.writeInt(valid ? 1 : 0);
            break;
        case 12:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            release();
            reply.writeNoException();
            break;
        case 11:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            // Reads the string the proxy wrote with writeString; null survives the trip.
            loadTrack(data.readString());
            reply.writeNoException();
            break;
        case 10:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            stop();
            reply.writeNoException();
            break;
        case 9:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            previous();
            reply.writeNoException();
            break;
        case 8:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            next();
            reply.writeNoException();
            break;
        case 7:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");

            boolean buffering = isBuffering();
            reply.writeNoException();
            reply.writeInt(buffering ? 1 : 0);
            break;
        case 6:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");

            boolean prepared = isPrepared();
            reply.writeNoException();
            reply.writeInt(prepared ? 1 : 0);
            break;
        case 5:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            pause();
            reply.writeNoException();
            break;
        case 4:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");

            boolean playing = isPlaying();
            reply.writeNoException();
            reply.writeInt(playing ? 1 : 0);
            break;
        // Descriptor query from the binder framework. It carries no token, so none is checked.
        case IBinder.INTERFACE_TRANSACTION:
            reply.writeString("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            break;
        case 2:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            play();
            reply.writeNoException();
            break;
        case 3:

            data.enforceInterface("com.nhn.android.music.webplayer.IMobileWebPlaybackService");
            String title = getCurrentTrackTitle();
            reply.writeNoException();
            reply.writeString(title);
            break;
        default:
            // Codes outside 1 to 22 go to Binder.onTransact, which handles framework codes and
            // returns false for unknown ones.
            handled = super.onTransact(code, data, reply, flags);
            break;
        }

        return handled;
    }

    @Override
    public IBinder asBinder() {
        // The stub is its own binder, so passing it to a client hands over this object.
        return this;
    }
}
