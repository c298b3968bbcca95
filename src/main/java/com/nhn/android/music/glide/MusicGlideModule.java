/*
 * Configures the app-wide Glide instance. applyOptions shrinks the default memory cache and bitmap
 * pool, and sets ARGB_8888 decoding, a disk cache and cross-fade transitions. registerComponents
 * sends GlideUrl fetches through OkHttp and puts the app's loaders for strings, image source info
 * and local media ahead of the built-in ones. It also adds transcoders that turn decoded Bitmaps
 * into palette and stroked bitmaps.
 */
package com.nhn.android.music.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.nhn.android.music.glide.imageloader.ImageSourceInfo;
import com.nhn.android.music.glide.imageloader.LocalMediaLoaderFactory;
import com.nhn.android.music.glide.imageloader.LocalMediaSource;
import com.nhn.android.music.glide.imageloader.StreamSourceFactory;
import com.nhn.android.music.glide.imageloader.UrlProxyRequest;
import com.nhn.android.music.glide.transform.PaletteBitmap;
import com.nhn.android.music.glide.transform.PaletteBitmapTranscoder;
import com.nhn.android.music.glide.transform.StrokedBitmap;
import com.nhn.android.music.glide.transform.StrokedBitmapTranscoder;
import com.nhn.android.music.utils.Logger2;

import java.io.InputStream;

public class MusicGlideModule extends AppGlideModule {
    private static final String TAG = MusicGlideModule.class.getSimpleName();

    /**
     * Returning false stops Glide from also scanning the manifest for modules, so this class is
     * the one that configures it.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        try {
            MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();

            int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
            int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

            // Example: with a default memory cache of 30 MB, Android M and later get 30 / 1.5 = 20
            // MB, while older versions get 30 / 3 = 10 MB. The bitmap pool is scaled the same way.
            int memoryCacheSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                (int)(defaultMemoryCacheSize / 1.5F) :
                defaultMemoryCacheSize / 3;
            int bitmapPoolSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                (int)(defaultBitmapPoolSize / 1.5F) :
                defaultBitmapPoolSize / 3;

            Logger2.warn(TAG, "memoryCacheSize : " + memoryCacheSize);
            Logger2.warn(TAG, "bitmapPoolSize : " + bitmapPoolSize);

            // Requests decode to 32-bit ARGB_8888 unless a request sets its own format.
            builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
            builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
            builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));

            // The lambda defers creating the disk cache until Glide asks this factory for it.
            builder.setDiskCache(() -> createDiskCacheFactory(context));

            builder.setDefaultTransitionOptions(Drawable.class, DrawableTransitionOptions.withCrossFade());
            builder.setDefaultTransitionOptions(Bitmap.class, BitmapTransitionOptions.withCrossFade());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 100 MB disk cache in the photo cache directory
    private static DiskCache createDiskCacheFactory(Context context) {
        return DiskLruCacheWrapper.create(Glide.getPhotoCacheDir(context),
                   104857600L);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace removes the existing GlideUrl loaders, so OkHttp handles every GlideUrl fetch,
        // AuthGlideUrl included.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());

        // prepend puts these factories first for their model types, so a String is tried with
        // StreamSourceFactory before Glide's own string loaders.
        registry.prepend(String.class, InputStream.class, new StreamSourceFactory());
        registry.prepend(ImageSourceInfo.class, InputStream.class, new UrlProxyRequest());
        registry.prepend(LocalMediaSource.class, InputStream.class, new LocalMediaLoaderFactory());

        // These transcoders let a request ask for PaletteBitmap or StrokedBitmap as its result
        // type. Both reuse Glide's bitmap pool, and the genre image load asks for StrokedBitmap.
        registry.register(Bitmap.class, PaletteBitmap.class,
                   new PaletteBitmapTranscoder(glide.getBitmapPool()));

        registry.register(Bitmap.class, StrokedBitmap.class,
                   new StrokedBitmapTranscoder(glide.getBitmapPool()));
    }

}
