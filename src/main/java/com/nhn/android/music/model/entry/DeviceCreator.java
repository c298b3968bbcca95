/*
 * Rebuilds Device objects from a Parcel for Android's Parcelable machinery, reading values in the
 * order Device.writeToParcel wrote them and handing them to a DeviceBuilder so the Device
 * constructor can also set isCurrentDevice.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class DeviceCreator implements Parcelable.Creator<Device> {

	@Override
	public Device createFromParcel(Parcel source) {
		return readDevice(source);
	}

	@Override
	public Device[] newArray(int size) {
		return newDeviceArray(size);
	}

	public Device readDevice(Parcel source) {

		DeviceBuilder builder = new DeviceBuilder();

		builder.setDeviceName(source.readString());
		builder.setDeviceHash(source.readString());
		builder.setRegistDate(source.readString());
		builder.setExpireDate(source.readString());
		builder.setUpdateDate(source.readString());
		builder.setDeviceSeq(source.readInt());

		return builder.build();
	}

	public Device[] newDeviceArray(int size) {
		return new Device[size];
	}
}
