package android.support.v7.media;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Part of a small replacement of mediarouter-v7 (not served): a service that hosts a provider.
 * With no inter-process router here, the provider is added to the app's MediaRouter while the
 * service lives; MediaRouter.getInstance starts the app's provider services.
 */
public abstract class MediaRouteProviderService extends Service {
    private MediaRouteProvider provider;

    public abstract MediaRouteProvider onCreateMediaRouteProvider();

    public MediaRouteProvider getMediaRouteProvider() {
        return provider;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        provider = onCreateMediaRouteProvider();
        if (provider != null) {
            MediaRouter.getInstance(this).addProvider(provider);
        }
    }

    @Override
    public void onDestroy() {
        if (provider != null) {
            MediaRouter.getInstance(this).removeProvider(provider);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
