/*
 * Loads the user profile and writes it into the MyTabData shared with the ticket request of the
 * same batch.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.profile.ProfileData;
import com.nhn.android.music.request.template.base.CallbackRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

class MyTabProfileRequest extends CallbackRequest<ProfileData> {
    final MyTabDataManager dataManager;
    final MyTabData data;

    MyTabProfileRequest(MyTabDataManager dataManager, MyTabData data) {
        this.dataManager = dataManager;
        this.data = data;
    }

    @Override
    protected void request(RequestResultHandler handler) {
        MyMusicLoader.loadProfile(handler);
    }

    @Override
    public void onSuccess(ProfileData profileData) {
        // The user id comes from the current login, not from the profile. MyTabDataManager later
        // matches this id against the login id before reusing the data, and isTicketValid requires
        // it.
        data.setUserId(LogInHelper.getInstance().getLoginId());
        data.setNickname(profileData.getNickName());
        data.setProfileImage(profileData.getImageUrl());
    }
}
