/*
 * Generic over the source type T, so GoogleCastController can drive each media type's source
 * through one set of calls without knowing T's concrete class.
 */
package com.nhn.android.music.playback.mediacasting;

import android.support.annotation.NonNull;

import com.nhn.android.music.playback.PreparedListener;

/**
 * Source-specific half of casting. GoogleCastController chooses one instance per MediaType and
 * passes calls through it.
 */
interface CastSourceController<T> {
    T getSource();

    void loadSource(@NonNull T mediaSource, PreparedListener preparedListener);

    void onDataMessage(String message);

    void resume();

    /**
     * A true result tells GoogleCastController.prepare to reload the source.
     */
    boolean matchesSource(T mediaSource);

    void setSource(@NonNull T mediaSource);

    /**
     * A true result caps the reported position and duration at 60000 ms.
     */
    boolean isLimited();

    boolean isPlayable();

    void setPlayMode(GoogleCastReceiverPlayMode googleCastReceiverPlayMode);
}
