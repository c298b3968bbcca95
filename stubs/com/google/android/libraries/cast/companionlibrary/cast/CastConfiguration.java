package com.google.android.libraries.cast.companionlibrary.cast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Stand-in for the cast companion library's CastConfiguration (cast SDK, not served). */
public class CastConfiguration {
    private final String applicationId;
    private final List<String> namespaces;
    private final boolean debugEnabled;
    private final Locale locale;

    CastConfiguration(Builder builder) {
        applicationId = builder.applicationId;
        namespaces = Collections.unmodifiableList(new ArrayList<>(builder.namespaces));
        debugEnabled = builder.debug;
        locale = builder.locale;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public List<String> getNamespaces() {
        return namespaces;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public Locale getLocale() {
        return locale;
    }

    public static class Builder {
        private final String applicationId;
        private final List<String> namespaces = new ArrayList<>();
        private boolean debug;
        private Locale locale;

        public Builder(String applicationId) {
            this.applicationId = applicationId;
        }

        /**
         * enableNotification, enableAutoReconnect, enableWifiReconnection,
         * setCastControllerImmersive, setNextPrevVisibilityPolicy and addNotificationAction keep
         * nothing in this stub, while the companion library's builder records each setting.
         */
        public Builder enableNotification() {
            return this;
        }

        public Builder enableAutoReconnect() {
            return this;
        }

        public Builder enableWifiReconnection() {
            return this;
        }

        public Builder enableDebug() {
            debug = true;
            return this;
        }

        public Builder setCastControllerImmersive(boolean immersive) {
            return this;
        }

        /**
         * relaunchIfRunning is dropped here, and only the locale is kept.
         */
        public Builder setLaunchOptions(boolean relaunchIfRunning, Locale locale) {
            this.locale = locale;
            return this;
        }

        public Builder setNextPrevVisibilityPolicy(int policy) {
            return this;
        }

        public Builder addNotificationAction(int actionType, boolean showInCompact) {
            return this;
        }

        public Builder addNamespace(String namespace) {
            namespaces.add(namespace);
            return this;
        }

        public CastConfiguration build() {
            return new CastConfiguration(this);
        }
    }
}
