package android.support.v7.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of a small replacement of mediarouter-v7 (not served): the routes a provider publishes.
 */
public final class MediaRouteProviderDescriptor {
    private final List<MediaRouteDescriptor> routes;

    /**
     * A null or repeated route is accepted here, but the library's builder throws
     * IllegalArgumentException for either.
     */
    MediaRouteProviderDescriptor(List<MediaRouteDescriptor> routes) {
        this.routes = Collections.unmodifiableList(new ArrayList<>(routes));
    }

    public List<MediaRouteDescriptor> getRoutes() {
        return routes;
    }

    public static final class Builder {
        private final List<MediaRouteDescriptor> routes = new ArrayList<>();

        public Builder addRoute(MediaRouteDescriptor route) {
            routes.add(route);
            return this;
        }

        public MediaRouteProviderDescriptor build() {
            return new MediaRouteProviderDescriptor(routes);
        }
    }
}
