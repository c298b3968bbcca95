/*
 * Keeps the renderers seen so far in a map keyed by device id and rebuilds the whole route
 * descriptor from that map after every change, so the published routes always match it. Discovery
 * timing sits in MediaCastProviderHandler, which this provider owns and restarts; device results
 * enter through buildDevices or updateDevices. Route controllers created here hand selection,
 * readiness and timeout to PlaybackService and KeyEventConsumer.
 */
package com.nhn.android.music.playback.mediacasting;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.media.MediaRouteDescriptor;
import android.support.v7.media.MediaRouteProvider;
import android.support.v7.media.MediaRouteProviderDescriptor;

import com.naver.mediacasting.sdk.data.RendererDeviceData;
import com.nhn.android.music.playback.KeyEventConsumer;
import com.nhn.android.music.playback.PlaybackService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Publishes the renderers the casting SDK found (DLNA, AirPlay, Roku) as remote playback routes.
 * A discovery starts when the provider is created and on refresh(); devices arrive through
 * updateDevices/buildDevices; selecting a route connects to the renderer and starts casting once
 * the player is ready.
 */
public class MediaCastProvider extends MediaRouteProvider {
    private final MediaCastProviderHandler handler = new MediaCastProviderHandler(this);
    /**
     * Insertion-ordered, so routes keep the order in which devices were first seen; putting an
     * existing id again updates the entry without moving it.
     */
    private final Map<String, Device> devices = new LinkedHashMap<>();

    /**
     * The same string as the support library's remote playback category, so routers asking for
     * remote playback match these routes.
     */
    private static final String CATEGORY_REMOTE_PLAYBACK = "android.media.intent.category.REMOTE_PLAYBACK";
    /**
     * Equals the media router's variable-volume constant; with setVolumeMax(100) the route volume
     * runs from 0 to 100.
     */
    private static final int VOLUME_HANDLING_VARIABLE = 1;

    public MediaCastProvider(Context context) {
        super(context);
        // Publishing before the first discovery gives the router an empty descriptor rather than
        // none.
        publishRoutes();
        refresh();
    }

    /** Starts a discovery; if none is found within 30 s the routes are cleared. */
    public void refresh() {
        // Dropping every pending message first means repeated refreshes restart discovery and its
        // timeout instead of stacking them.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(0);
    }

    /** Takes the devices found: with replace, they become the whole list, else they are added or updated. */
    public void updateDevices(ArrayList<Device> list, boolean replace) {
        // With replace false, existing ids are overwritten and the others kept; e.g. list [A2 with
        // id a] on {a: A, b: B} gives {a: A2, b: B}.
        if (replace) {
            devices.clear();
        }
        // A null list adds nothing; with replace true it leaves no routes at all.
        if (list != null) {
            for (Device device : list) {
                devices.put(device.id, device);
            }
        }
        publishRoutes();
    }

    /** The SDK's renderer table, by uuid, as the whole device list. */
    public void buildDevices(Map<String, RendererDeviceData> deviceData) {
        ArrayList<Device> list = new ArrayList<>();
        if (deviceData != null) {
            for (RendererDeviceData data : deviceData.values()) {
                // The SDK's model description fills the address field, which publishRoutes shows
                // as the route description; the remaining fields keep the builder's defaults.
                list.add(new MediaCastDeviceBuilder().withId(data.GetDeviceUUID()).withName(data.GetDeviceName())
                        .withAddress(data.GetDeviceModelDesc()).build());
            }
        }
        updateDevices(list, true);
    }

    public void resetDevices() {
        devices.clear();
        publishRoutes();
    }

    /**
     * A new descriptor replaces the old one on each call, so removed devices disappear and none
     * are listed twice.
     */
    private void publishRoutes() {
        IntentFilter filter = new IntentFilter();
        filter.addCategory(CATEGORY_REMOTE_PLAYBACK);
        MediaRouteProviderDescriptor.Builder builder = new MediaRouteProviderDescriptor.Builder();
        for (Device device : devices.values()) {
            builder.addRoute(new MediaRouteDescriptor.Builder(device.id, device.name)
                    .setDescription(device.address)
                    .addControlFilter(filter)
                    .setVolumeHandling(VOLUME_HANDLING_VARIABLE)
                    .setVolumeMax(100)
                    .build());
        }
        setDescriptor(builder.build());
    }

    @Override
    public RouteController onCreateRouteController(final String routeId) {
        // A route id no longer in the device map gets no controller.
        if (!devices.containsKey(routeId)) {
            return null;
        }
        return new MediaCastRouteController(routeId) {
            @Override
            public void startPlayback() {
                // The route id is the renderer uuid set in buildDevices, so PlaybackService
                // connects by that same id.
                PlaybackService.getInstance().connectToDevice(routeId);
            }

            @Override
            public void onPlayerReady() {
                // Casting starts only on this ready signal, not in startPlayback; a timeout
                // releases the cast instead.
                PlaybackService.getInstance().startCasting();
            }

            @Override
            public void onPlayerTimeout() {
                KeyEventConsumer.releaseCast();
            }
        };
    }

    /** A renderer as a route: id (uuid), name, address (model description), kind and port. */
    public static class Device implements Parcelable {
        public static final Creator<Device> CREATOR = new Creator<Device>() {
            @Override
            public Device createFromParcel(Parcel in) {
                return new Device(in);
            }

            @Override
            public Device[] newArray(int size) {
                return new Device[size];
            }
        };

        final String id;
        final String name;
        final String address;
        final int type;
        final int state;
        final int port;

        Device(MediaCastDeviceBuilder builder) {
            id = builder.id;
            name = builder.name;
            address = builder.address;
            type = builder.type;
            state = builder.state;
            port = builder.port;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one order without
         * the other shifts every later field.
         */
        Device(Parcel in) {
            id = in.readString();
            name = in.readString();
            address = in.readString();
            type = in.readInt();
            state = in.readInt();
            port = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(address);
            dest.writeInt(type);
            dest.writeInt(state);
            dest.writeInt(port);
        }
    }
}
