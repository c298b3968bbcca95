package com.nhn.android.music.profile;

import android.net.Uri;

import retrofit2.b.f;
import retrofit2.b.x;
import retrofit2.g;

public interface ProfileApi {
    /**
     * The full request URL is passed in at call time.
     */
    @f
    g<ProfileData> getProfile(@x final Uri uri);
}
