/*
 * Holds a device ID and its hashed form, filled from XML by Simple XML and passed between Android
 * components as a Parcelable. DeviceIdInfoResponse.Result carries one as its payload.
 */
package com.nhn.android.music.settings.Response;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class DeviceIdInfo implements Parcelable {

    @Element(required = false)
    private String deviceId;
    @Element(required = false)
    private String hashedDeviceId;

    /**
     * Reads the two strings in the same order that writeToParcel writes them; swapping either side
     * would exchange the ID and the hash.
     */
    protected DeviceIdInfo(Parcel in) {
        deviceId = in.readString();
        hashedDeviceId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(hashedDeviceId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceIdInfo> CREATOR = new Creator<DeviceIdInfo>() {
        @Override
        public DeviceIdInfo createFromParcel(Parcel in) {
            return new DeviceIdInfo(in);
        }

        @Override
        public DeviceIdInfo[] newArray(int size) {
            return new DeviceIdInfo[size];
        }
    };
    
    /**
     *
     * @return
     * The deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    
    /**
     *
     * @return
     * The hashedDeviceId
     */
    public String getHashedDeviceId() {
        return hashedDeviceId;
    }

    /**
     * Leaves both fields null. Both elements are optional, so the XML mapper fills only those
     * present in the reply.
     */
    public DeviceIdInfo() {
    }
    
}
