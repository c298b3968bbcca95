package com.nhn.android.music.push;

import com.nhn.android.music.push.response.PushInfoResponse;
import com.nhn.android.music.push.response.PushManageResponse;
import com.nhn.android.music.push.response.PushPopupResponse;

import retrofit2.b.o;
import retrofit2.b.u;

/**
 * Every call sends the parameter object as query values; manage is a POST, info and popup are
 * GETs.
 */
public interface PushApi {
    @retrofit2.b.f(a = "info")
    retrofit2.g<PushInfoResponse> info(@u PushParameter parameter);

    @o(a = "manage")
    retrofit2.g<PushManageResponse> manage(@u PushParameter parameter);

    @retrofit2.b.f(a = "popup")
    retrofit2.g<PushPopupResponse> popup(@u PushParameter parameter);
}
