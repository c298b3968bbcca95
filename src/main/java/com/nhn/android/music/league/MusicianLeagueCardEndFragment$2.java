package com.nhn.android.music.league;

import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.base.CallbackRequest;

/**
 * Request that produces its result locally through an AsyncTask instead of a network call.
 */
class MusicianLeagueCardEndFragment$2 extends CallbackRequest {
    final MusicianLeagueCardEndFragment fragment;

    MusicianLeagueCardEndFragment$2(final MusicianLeagueCardEndFragment cardEndFragment) {
        fragment = cardEndFragment;
    }

    @Override
    protected void request(final RequestResultHandler callback) {
        // Each call starts a new task; the callback is invoked once that task finishes.
        new MusicianLeagueCardEndFragment$2$1(this, callback).execute();
    }

    @Override
    public boolean isCancelled() {
        return true;
    }
}
