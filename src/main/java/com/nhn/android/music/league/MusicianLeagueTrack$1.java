package com.nhn.android.music.league;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator; each read builds a track through the Parcel constructor, and arrays are typed as
 * MusicianLeagueTrack.
 */
final class MusicianLeagueTrack$1 implements Parcelable.Creator {
    @Override
    public Object createFromParcel(final Parcel parcel) {
        return createTrack(parcel);
    }

    @Override
    public Object[] newArray(final int n) {
        return newTrackArray(n);
    }

    public MusicianLeagueTrack createTrack(final Parcel parcel) {
        return new MusicianLeagueTrack(parcel);
    }

    public MusicianLeagueTrack[] newTrackArray(final int n) {
        return new MusicianLeagueTrack[n];
    }
}
