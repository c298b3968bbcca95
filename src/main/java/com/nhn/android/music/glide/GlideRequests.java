/*
 * A Glide RequestManager whose builders are all MusicRequestBuilder instances, so app code gets
 * the app's builder type from load, as, asBitmap and asDrawable. The public overrides delegate to
 * named helpers. The as override builds the MusicRequestBuilder directly, and the other helpers
 * cast the builders returned by the superclass. That cast works because the superclass creates its
 * builders through the overridden as. Default options set on the manager are normalized to
 * MusicRequestOptions.
 */
package com.nhn.android.music.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;
public class GlideRequests extends RequestManager {

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> MusicRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return createBuilder(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public MusicRequestBuilder<Drawable> load(@Nullable Object model) {
        return loadModel(model);
    }

    @NonNull
    @CheckResult
    @Override
    public MusicRequestBuilder<Drawable> load(@Nullable String string) {
        return loadString(string);
    }

    @NonNull
    @CheckResult
    @Override
    public MusicRequestBuilder<Bitmap> asBitmap() {
        return bitmapBuilder();
    }

    @NonNull
    @CheckResult
    @Override
    public MusicRequestBuilder<Drawable> asDrawable() {
        return drawableBuilder();
    }

    public GlideRequests(@NonNull Glide glide, @NonNull com.bumptech.glide.manager.Lifecycle lifecycle,
                  @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> MusicRequestBuilder<ResourceType> createBuilder(@NonNull Class<ResourceType> resourceClass) {
        // Every builder in this manager originates here and shares the manager's Glide instance
        // and context.
        return new MusicRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @CheckResult
    public MusicRequestBuilder<Bitmap> bitmapBuilder() {
        // The cast holds only while RequestManager.asBitmap routes through as; a builder made any
        // other way would throw ClassCastException here.
        return (MusicRequestBuilder) super.asBitmap();
    }

    @NonNull
    @CheckResult
    public MusicRequestBuilder<Drawable> drawableBuilder() {
        return (MusicRequestBuilder) super.asDrawable();
    }

    @NonNull
    @CheckResult
    public MusicRequestBuilder<Drawable> loadString(@Nullable String string) {
        return (MusicRequestBuilder) super.load(string);
    }

    @NonNull
    @CheckResult
    public MusicRequestBuilder<Drawable> loadModel(@Nullable Object model) {
        return (MusicRequestBuilder) super.load(model);
    }

    @Override
    protected void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions newRequestOptions) {
        // Options that already have the app type are kept. Any other RequestOptions is copied onto
        // a fresh MusicRequestOptions via apply, so the stored defaults always have the app type.
        if (newRequestOptions instanceof MusicRequestOptions) {
            super.setRequestOptions(newRequestOptions);
        } else {
            super.setRequestOptions(new MusicRequestOptions().apply(newRequestOptions));
        }
    }

}
