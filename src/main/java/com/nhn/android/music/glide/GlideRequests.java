package com.nhn.android.music.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.e_2;
import com.bumptech.glide.h;
import com.bumptech.glide.i;
import com.bumptech.glide.manager.p;

public class GlideRequests extends i {

    @NonNull
    @CheckResult
    @Override
    public h a(@NonNull Class resourceClass) {
        return createBuilder(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public h a(@Nullable Object model) {
        return loadModel(model);
    }

    @NonNull
    @CheckResult
    @Override
    public h a(@Nullable String string) {
        return loadString(string);
    }

    @NonNull
    @CheckResult
    @Override
    public h f() {
        return bitmapBuilder();
    }

    @NonNull
    @CheckResult
    @Override
    public h g() {
        return drawableBuilder();
    }

    public GlideRequests(@NonNull e_2 glide, @NonNull com.bumptech.glide.manager.i lifecycle,
                  @NonNull p requestTracker, @NonNull Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> MusicRequestBuilder<ResourceType> createBuilder(@NonNull Class<ResourceType> resourceClass) {
        return new MusicRequestBuilder<>(a, this, resourceClass, b);
    }

    @NonNull
    @CheckResult
    public MusicRequestBuilder<Bitmap> bitmapBuilder() {
        return (MusicRequestBuilder) super.f();
    }

    @NonNull
    @CheckResult
    public MusicRequestBuilder<Drawable> drawableBuilder() {
        return (MusicRequestBuilder) super.g();
    }

    @NonNull
    @CheckResult
    public MusicRequestBuilder<Drawable> loadString(@Nullable String string) {
        return (MusicRequestBuilder) super.a(string);
    }

    @NonNull
    @CheckResult
    public MusicRequestBuilder<Drawable> loadModel(@Nullable Object model) {
        return (MusicRequestBuilder) super.a(model);
    }

    @Override
    protected void a(@NonNull com.bumptech.glide.request.h newRequestOptions) {
        if (newRequestOptions instanceof MusicRequestOptions) {
            super.a(newRequestOptions);
        } else {
            super.a(new MusicRequestOptions().b(newRequestOptions));
        }
    }

}
