/*
 * Adapts a Retrofit profile call to a RequestResultHandler: any response counts as a success, and
 * a call failure becomes a failure without details.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.profile.ProfileData;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class ProfileCallback implements Callback<ProfileData> {

    final RequestResultHandler handler;

    ProfileCallback(RequestResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
        // Retrofit calls onResponse for HTTP error codes too; body() is then null and the handler
        // gets a null result.
        handler.onSuccess(new DefaultTemplateResult<>(response.body()));
    }

    @Override
    public void onFailure(Call<ProfileData> call, Throwable t) {
        // The Throwable is not passed on; the handler receives null.
        handler.onFailure(null);
    }
}
