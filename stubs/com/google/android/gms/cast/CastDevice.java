package com.google.android.gms.cast;

import android.os.Bundle;

import com.google.android.gms.common.images.WebImage;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for play-services-cast's CastDevice (cast devices are devices; the cast SDK is not
 * served). A device exists only when one is made here and put in a route's extras.
 */
public class CastDevice {
    public static final int CAPABILITY_VIDEO_OUT = 1;
    public static final int CAPABILITY_VIDEO_IN = 2;
    public static final int CAPABILITY_AUDIO_OUT = 4;
    public static final int CAPABILITY_AUDIO_IN = 8;
    private static final String BUNDLE_KEY = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

    private final String deviceId;
    private final String friendlyName;
    private final String modelName;
    private final String deviceVersion;
    private final String hostAddress;
    private final int servicePort;
    private final int capabilities;
    private final List<WebImage> icons;

    public CastDevice(String deviceId, String friendlyName, String modelName, String deviceVersion,
                      String hostAddress, int servicePort, int capabilities, List<WebImage> icons) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.deviceVersion = deviceVersion;
        this.hostAddress = hostAddress;
        this.servicePort = servicePort;
        this.capabilities = capabilities;
        this.icons = icons != null ? new ArrayList<>(icons) : new ArrayList<WebImage>();
    }

    /** The device put in the bundle with putInBundle, or null. */
    public static CastDevice getFromBundle(Bundle extras) {
        if (extras == null) {
            return null;
        }
        Bundle b = extras.getBundle(BUNDLE_KEY);
        if (b == null) {
            return null;
        }
        ArrayList<WebImage> icons = b.getParcelableArrayList("icons");
        return new CastDevice(b.getString("id"), b.getString("name"), b.getString("model"), b.getString("version"),
                b.getString("host"), b.getInt("port"), b.getInt("capabilities"), icons);
    }

    /**
     * The fields go into a nested Bundle under the key, where the real CastDevice puts itself in
     * as a Parcelable. Only getFromBundle here can read such an entry back.
     */
    public void putInBundle(Bundle extras) {
        Bundle b = new Bundle();
        b.putString("id", deviceId);
        b.putString("name", friendlyName);
        b.putString("model", modelName);
        b.putString("version", deviceVersion);
        b.putString("host", hostAddress);
        b.putInt("port", servicePort);
        b.putInt("capabilities", capabilities);
        b.putParcelableArrayList("icons", new ArrayList<>(icons));
        extras.putBundle(BUNDLE_KEY, b);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public Inet4Address getIpAddress() {
        try {
            InetAddress address = InetAddress.getByName(hostAddress);
            return address instanceof Inet4Address ? (Inet4Address) address : null;
        } catch (UnknownHostException e) {
            return null;
        }
    }

    public int getServicePort() {
        return servicePort;
    }

    public List<WebImage> getIcons() {
        return icons;
    }

    public boolean hasCapability(int capability) {
        return (capabilities & capability) == capability;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CastDevice && deviceId != null && deviceId.equals(((CastDevice) o).deviceId);
    }

    @Override
    public int hashCode() {
        return deviceId != null ? deviceId.hashCode() : 0;
    }
}
