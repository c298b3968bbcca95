/*
 * Static entry points that forward a Context, FragmentActivity or support Fragment to Glide.with
 * and return the result typed as GlideRequests, so callers reach the app's builder methods.
 */
package com.nhn.android.music.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Wraps Glide's entry points and returns the app's {@link GlideRequests}.
 */
public final class MusicGlide {

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast throws ClassCastException unless Glide's request manager is a GlideRequests.
        return (GlideRequests)Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests)Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull android.support.v4.app.Fragment fragment) {
        return (GlideRequests)Glide.with(fragment);
    }

}
