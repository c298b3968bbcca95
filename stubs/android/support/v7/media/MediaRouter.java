package android.support.v7.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Small replacement of mediarouter-v7's MediaRouter (not served), within one process: it holds the
 * device's own default route and the routes published by the providers added to it (the app's
 * MediaRouteProviderService subclasses add theirs), selects and unselects routes through their
 * providers' RouteControllers, and tells the added callbacks about changes.
 */
public final class MediaRouter {
    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1 << 0;
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 1 << 2;
    public static final int CALLBACK_FLAG_UNFILTERED_EVENTS = 1 << 1;
    public static final int AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE = 1 << 0;
    public static final int AVAILABILITY_FLAG_REQUIRE_MATCH = 1 << 1;
    public static final int UNSELECT_REASON_UNKNOWN = 0;
    public static final int UNSELECT_REASON_DISCONNECTED = 1;
    public static final int UNSELECT_REASON_STOPPED = 2;
    public static final int UNSELECT_REASON_ROUTE_CHANGED = 3;

    private static MediaRouter instance;

    private final Context context;
    private final RouteInfo defaultRoute;
    private final List<RouteInfo> routes = new ArrayList<>();
    private final List<ProviderInfo> providers = new ArrayList<>();
    private final List<CallbackRecord> callbacks = new ArrayList<>();
    private RouteInfo selectedRoute;
    private MediaRouteProvider.RouteController selectedController;
    private MediaSessionCompat mediaSession;

    private MediaRouter(Context context) {
        this.context = context;
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The default route gets no control filters here, so it matches no selector, but in the
        // library it advertises the live audio and live video categories.
        defaultRoute = new RouteInfo(this, null, "DEFAULT_ROUTE", "Phone", null);
        defaultRoute.isDefault = true;
        if (audio != null) {
            defaultRoute.volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            defaultRoute.volumeMax = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        routes.add(defaultRoute);
        selectedRoute = defaultRoute;
    }

    /**
     * No main-thread check is made here and a lock guards the instance, but the library's
     * getInstance throws IllegalStateException when called off the main thread.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter(context.getApplicationContext());
            instance.startProviderServices();
        }
        return instance;
    }

    /** Starts the app's own provider services, which add their providers when created. */
    private void startProviderServices() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return;
            }
            for (ServiceInfo service : info.services) {
                Class<?> type = Class.forName(service.name, false, context.getClassLoader());
                if (MediaRouteProviderService.class.isAssignableFrom(type)) {
                    context.startService(new Intent().setComponent(new ComponentName(context.getPackageName(), service.name)));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException | RuntimeException ignored) {
            // without a declared provider service only the default route exists
        }
    }

    public List<RouteInfo> getRoutes() {
        return Collections.unmodifiableList(new ArrayList<>(routes));
    }

    public RouteInfo getDefaultRoute() {
        return defaultRoute;
    }

    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    public void setMediaSessionCompat(MediaSessionCompat session) {
        mediaSession = session;
    }

    public MediaSessionCompat.Token getMediaSessionToken() {
        return mediaSession != null ? mediaSession.getSessionToken() : null;
    }

    public void addProvider(MediaRouteProvider provider) {
        if (findProvider(provider) != null) {
            return;
        }
        ProviderInfo info = new ProviderInfo(provider);
        providers.add(info);
        provider.router = this;
        updateProviderRoutes(provider);
    }

    public void removeProvider(MediaRouteProvider provider) {
        ProviderInfo info = findProvider(provider);
        if (info == null) {
            return;
        }
        for (RouteInfo route : new ArrayList<>(info.routes)) {
            removeRoute(route);
        }
        providers.remove(info);
        provider.router = null;
    }

    private ProviderInfo findProvider(MediaRouteProvider provider) {
        for (ProviderInfo info : providers) {
            if (info.provider == provider) {
                return info;
            }
        }
        return null;
    }

    /** Brings the routes of a provider in line with its current descriptor. */
    void updateProviderRoutes(MediaRouteProvider provider) {
        ProviderInfo info = findProvider(provider);
        if (info == null) {
            return;
        }
        MediaRouteProviderDescriptor descriptor = provider.getDescriptor();
        List<MediaRouteDescriptor> published = descriptor != null ? descriptor.getRoutes() : Collections.<MediaRouteDescriptor>emptyList();
        List<RouteInfo> stale = new ArrayList<>(info.routes);
        for (MediaRouteDescriptor d : published) {
            RouteInfo route = info.findRoute(d.id);
            if (route == null) {
                route = new RouteInfo(this, info, d.id, d.name, d);
                info.routes.add(route);
                routes.add(route);
                // Callbacks run at once on the caller's thread, and every callback hears about
                // every route whatever its selector and flags; the library posts them through a
                // handler and filters them by selector unless CALLBACK_FLAG_UNFILTERED_EVENTS is
                // set.
                for (CallbackRecord record : snapshot()) {
                    record.callback.onRouteAdded(this, route);
                }
            } else {
                stale.remove(route);
                boolean volumeChanged = route.volume != d.volume;
                route.update(d);
                for (CallbackRecord record : snapshot()) {
                    record.callback.onRouteChanged(this, route);
                    if (volumeChanged) {
                        record.callback.onRouteVolumeChanged(this, route);
                    }
                }
            }
        }
        for (RouteInfo route : stale) {
            removeRoute(route);
        }
    }

    private void removeRoute(RouteInfo route) {
        if (route == selectedRoute) {
            selectRouteInternal(defaultRoute, UNSELECT_REASON_DISCONNECTED);
        }
        route.provider.routes.remove(route);
        routes.remove(route);
        for (CallbackRecord record : snapshot()) {
            record.callback.onRouteRemoved(this, route);
        }
    }

    public void selectRoute(RouteInfo route) {
        // A null route is ignored here, but the library throws IllegalArgumentException.
        if (route == null || !routes.contains(route) || !route.isEnabled()) {
            return;
        }
        selectRouteInternal(route, UNSELECT_REASON_ROUTE_CHANGED);
    }

    /** Goes back to the default route, telling the old route's controller why. */
    public void unselect(int reason) {
        // Any reason is accepted here, but the library throws IllegalArgumentException for one
        // outside UNSELECT_REASON_UNKNOWN to UNSELECT_REASON_ROUTE_CHANGED.
        selectRouteInternal(defaultRoute, reason);
    }

    private void selectRouteInternal(RouteInfo route, int reason) {
        if (route == selectedRoute) {
            return;
        }
        RouteInfo old = selectedRoute;
        if (selectedController != null) {
            selectedController.onUnselect(reason);
            selectedController.onRelease();
            selectedController = null;
        }
        selectedRoute = route;
        for (CallbackRecord record : snapshot()) {
            record.callback.onRouteUnselected(this, old);
            // Both unselect overloads are called here, so a callback that overrides both hears
            // twice; the library calls only the three-argument one, whose default calls the
            // two-argument one.
            record.callback.onRouteUnselected(this, old, reason);
        }
        if (route.provider != null) {
            selectedController = route.provider.provider.onCreateRouteController(route.getId());
            if (selectedController != null) {
                selectedController.onSelect();
            }
        }
        for (CallbackRecord record : snapshot()) {
            record.callback.onRouteSelected(this, route);
        }
    }

    public void addCallback(MediaRouteSelector selector, Callback callback) {
        addCallback(selector, callback, 0);
    }

    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        // A null selector or callback is stored here, but the library throws
        // IllegalArgumentException.
        for (CallbackRecord record : callbacks) {
            if (record.callback == callback) {
                // The selector is replaced here, but the library merges the new selector into the
                // old one; the flags are kept, yet nothing in this class reads them, so no scan or
                // discovery request reaches the providers.
                record.selector = selector;
                record.flags |= flags;
                return;
            }
        }
        callbacks.add(new CallbackRecord(selector, callback, flags));
    }

    public void removeCallback(Callback callback) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (callbacks.get(i).callback == callback) {
                callbacks.remove(i);
            }
        }
    }

    public boolean isRouteAvailable(MediaRouteSelector selector, int flags) {
        for (RouteInfo route : routes) {
            if ((flags & AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE) != 0 && route.isDefault()) {
                continue;
            }
            if (route.matchesSelector(selector)) {
                return true;
            }
        }
        return false;
    }

    private List<CallbackRecord> snapshot() {
        return new ArrayList<>(callbacks);
    }

    private static final class CallbackRecord {
        MediaRouteSelector selector;
        final Callback callback;
        int flags;

        CallbackRecord(MediaRouteSelector selector, Callback callback, int flags) {
            this.selector = selector;
            this.callback = callback;
            this.flags = flags;
        }
    }

    /** A provider added to the router, with the routes it published. */
    public static final class ProviderInfo {
        final MediaRouteProvider provider;
        final List<RouteInfo> routes = new ArrayList<>();

        ProviderInfo(MediaRouteProvider provider) {
            this.provider = provider;
        }

        RouteInfo findRoute(String id) {
            for (RouteInfo route : routes) {
                if (route.getId().equals(id)) {
                    return route;
                }
            }
            return null;
        }

        public MediaRouteProvider getProviderInstance() {
            return provider;
        }

        public String getPackageName() {
            return provider.getMetadata().getPackageName();
        }

        public ComponentName getComponentName() {
            return provider.getMetadata().getComponentName();
        }

        public List<RouteInfo> getRoutes() {
            return Collections.unmodifiableList(routes);
        }
    }

    /** One route: the device itself (the default route) or one published by a provider. */
    public static class RouteInfo {
        private final MediaRouter router;
        final ProviderInfo provider;
        private final String id;
        private String name;
        private String description;
        private boolean enabled = true;
        boolean isDefault;
        int volume;
        int volumeMax;
        private int volumeHandling;
        private Bundle extras;
        private List<IntentFilter> controlFilters = new ArrayList<>();

        RouteInfo(MediaRouter router, ProviderInfo provider, String id, String name, MediaRouteDescriptor descriptor) {
            this.router = router;
            this.provider = provider;
            this.id = id;
            this.name = name;
            if (descriptor != null) {
                update(descriptor);
            }
        }

        void update(MediaRouteDescriptor d) {
            name = d.name;
            description = d.description;
            enabled = d.enabled;
            volume = d.volume;
            volumeMax = d.volumeMax;
            volumeHandling = d.volumeHandling;
            extras = d.extras;
            controlFilters = d.controlFilters;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public boolean isSelected() {
            return router.selectedRoute == this;
        }

        /** The device's own route while its audio goes to a Bluetooth (A2DP) device. */
        public boolean isBluetooth() {
            AudioManager audio = (AudioManager) router.context.getSystemService(Context.AUDIO_SERVICE);
            return isDefault && audio != null && audio.isBluetoothA2dpOn();
        }

        public ProviderInfo getProvider() {
            return provider;
        }

        public Bundle getExtras() {
            return extras;
        }

        public int getVolume() {
            return volume;
        }

        public int getVolumeMax() {
            return volumeMax;
        }

        public int getVolumeHandling() {
            return volumeHandling;
        }

        public List<IntentFilter> getControlFilters() {
            return controlFilters;
        }

        public boolean matchesSelector(MediaRouteSelector selector) {
            return selector != null && selector.matchesControlFilters(controlFilters);
        }

        public void select() {
            router.selectRoute(this);
        }

        public void requestSetVolume(int newVolume) {
            // For the default route nothing happens, since it never has a controller here, but the
            // library's system provider sets the music stream volume.
            if (isSelected() && router.selectedController != null) {
                router.selectedController.onSetVolume(Math.max(0, Math.min(newVolume, volumeMax)));
            }
        }

        public void requestUpdateVolume(int delta) {
            if (isSelected() && router.selectedController != null && delta != 0) {
                router.selectedController.onUpdateVolume(delta);
            }
        }

        @Override
        public String toString() {
            return "RouteInfo{ id=" + id + ", name=" + name + ", selected=" + isSelected() + " }";
        }
    }

    /** Told about route changes; each method does nothing unless overridden. */
    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route, int reason) {
        }

        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteChanged(MediaRouter router, RouteInfo route) {
        }

        public void onRouteVolumeChanged(MediaRouter router, RouteInfo route) {
        }
    }

    /** Result of a control request sent to a route. */
    public abstract static class ControlRequestCallback {
        public void onResult(Bundle data) {
        }

        public void onError(String error, Bundle data) {
        }
    }
}
