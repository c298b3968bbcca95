/*
 * No discovery requests exist here, so providers never get the onDiscoveryRequestChanged call that
 * the library gives them.
 */
package android.support.v7.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Part of a small replacement of mediarouter-v7 (not served): a source of routes. A provider
 * publishes its routes with setDescriptor; the MediaRouter it is added to turns them into
 * RouteInfos and asks it for a RouteController when one of them is selected.
 */
public abstract class MediaRouteProvider {
    private final Context context;
    private final ProviderMetadata metadata;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRouteProviderDescriptor descriptor;
    MediaRouter router;

    public MediaRouteProvider(Context context) {
        this.context = context;
        this.metadata = new ProviderMetadata(new ComponentName(context, getClass()));
    }

    public final Context getContext() {
        return context;
    }

    public final Handler getHandler() {
        return handler;
    }

    public final ProviderMetadata getMetadata() {
        return metadata;
    }

    public final MediaRouteProviderDescriptor getDescriptor() {
        return descriptor;
    }

    /** Publishes the provider's routes; the router it belongs to updates its route list. */
    public final void setDescriptor(MediaRouteProviderDescriptor descriptor) {
        // Posts an update on every call, even with the same descriptor, while the library skips an
        // unchanged one and merges pending changes.
        this.descriptor = descriptor;
        if (router != null) {
            handler.post(() -> {
                if (router != null) {
                    router.updateProviderRoutes(this);
                }
            });
        }
    }

    public RouteController onCreateRouteController(String routeId) {
        return null;
    }

    public static final class ProviderMetadata {
        private final ComponentName componentName;

        ProviderMetadata(ComponentName componentName) {
            this.componentName = componentName;
        }

        public String getPackageName() {
            return componentName.getPackageName();
        }

        public ComponentName getComponentName() {
            return componentName;
        }
    }

    /** Drives one selected route of the provider. */
    public abstract static class RouteController {
        public void onRelease() {
        }

        public void onSelect() {
        }

        public void onUnselect() {
        }

        public void onUnselect(int reason) {
            onUnselect();
        }

        public void onSetVolume(int volume) {
        }

        public void onUpdateVolume(int delta) {
        }

        public boolean onControlRequest(Intent intent, MediaRouter.ControlRequestCallback callback) {
            return false;
        }
    }
}
