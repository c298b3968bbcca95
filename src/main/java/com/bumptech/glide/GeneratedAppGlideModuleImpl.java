/*
 * Plugs the app's image-loading setup into Glide. The constructor makes the one MusicGlideModule
 * that every delegating call reuses, and it logs which app and library modules are combined only
 * when the "Glide" tag is loggable at debug level. registerComponents runs the OkHttp library
 * module's registrations before the app module's, on the same registry, so the app's registrations
 * run last. Options and the manifest-parsing choice come from the app module alone, no module
 * classes are excluded, and each getRequestManagerFactory call returns a new factory.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule;
import com.nhn.android.music.glide.MusicGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor generates for the app's {@link MusicGlideModule}: Glide
 * loads it by name, applies the app module and the OkHttp library module, and builds the app's
 * request managers through {@link GeneratedRequestManagerFactory}.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MusicGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new MusicGlideModule();
        if (Log.isLoggable("Glide", Log.DEBUG)) {
            Log.d("Glide", "Discovered AppGlideModule from annotation: com.nhn.android.music.glide.MusicGlideModule");
            Log.d("Glide", "Discovered LibraryGlideModule from annotation: com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule");
        }
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
            @NonNull Registry registry) {
        new OkHttpLibraryGlideModule().registerComponents(context, glide, registry);
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    @NonNull
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
