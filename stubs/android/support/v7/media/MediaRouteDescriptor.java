/*
 * Only getId and getName are public here. The library's descriptor also has getters for
 * description, enabled state, volume, extras and control filters, which this package reads from
 * fields instead.
 */
package android.support.v7.media;

import android.content.IntentFilter;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of a small replacement of mediarouter-v7 (not served): what a provider publishes about
 * one of its routes.
 */
public final class MediaRouteDescriptor {
    final String id;
    final String name;
    final String description;
    final boolean enabled;
    final int volume;
    final int volumeMax;
    final int volumeHandling;
    final Bundle extras;
    final List<IntentFilter> controlFilters;

    MediaRouteDescriptor(Builder builder) {
        id = builder.id;
        name = builder.name;
        description = builder.description;
        enabled = builder.enabled;
        volume = builder.volume;
        volumeMax = builder.volumeMax;
        volumeHandling = builder.volumeHandling;
        extras = builder.extras;
        controlFilters = new ArrayList<>(builder.controlFilters);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static final class Builder {
        private final String id;
        private final String name;
        private String description;
        private boolean enabled = true;
        private int volume;
        private int volumeMax;
        private int volumeHandling;
        private Bundle extras;
        private final List<IntentFilter> controlFilters = new ArrayList<>();

        public Builder(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setVolume(int volume) {
            this.volume = volume;
            return this;
        }

        public Builder setVolumeMax(int volumeMax) {
            this.volumeMax = volumeMax;
            return this;
        }

        public Builder setVolumeHandling(int volumeHandling) {
            this.volumeHandling = volumeHandling;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder addControlFilter(IntentFilter filter) {
            controlFilters.add(filter);
            return this;
        }

        public MediaRouteDescriptor build() {
            return new MediaRouteDescriptor(this);
        }
    }
}
