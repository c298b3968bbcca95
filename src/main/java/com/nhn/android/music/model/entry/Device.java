/*
 * Holds one registered device record, filled either from XML by Simple XML or rebuilt from a
 * Parcel, and tells whether it is the device currently logged in. Parcel writing happens in
 * writeToParcel. Reading goes through DeviceCreator, which fills a DeviceBuilder in the same field
 * order and passes it to the package-private constructor. The public isCurrentDevice field is
 * computed only in that builder constructor, while the isCurrentDevice() method compares the
 * hashes again on every call.
 */
package com.nhn.android.music.model.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.nhn.android.music.controller.LogInHelper;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Device implements Parcelable {

	@Element(required = false)
	private String deviceName;
	/**
	 * Maps the XML element hashedDeviceId; both current-device checks compare this value with the
	 * hash from LogInHelper.
	 */
	@Element(name = "hashedDeviceId", required = false)
	private String deviceHash;
	@Element(name = "deviceRegistDate", required = false)
	private String registDate;
	@Element(required = false)
	private String expireDate;
	@Element(required = false)
	private String updateDate;
	@Element(required = false)
	private int deviceSeq;

	/**
	 * Stays false for objects made by the no-arg constructor, which is the one Simple XML uses; it
	 * is not written to the parcel but is recomputed when the parcel is read back through the
	 * builder.
	 */
	public boolean isCurrentDevice;

	public Device() {
	};

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceHash() {
		return deviceHash;
	}

	public void setDeviceHash(String deviceId) {
		this.deviceHash = deviceId;
	}

	public String getRegistDate() {
		return registDate;
	}

	public void setRegistDate(String registDate) {
		this.registDate = registDate;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public int getDeviceSeq() {
		return deviceSeq;
	}

	public void setDeviceSeq(int deviceSeq) {
		this.deviceSeq = deviceSeq;
	}

	/**
	 * 현재 기기 여부는 로그인 정보의 기기 해시와 비교하여 판단한다.
	 */
	public boolean isCurrentDevice() {
		return LogInHelper.getInstance().getHashedDeviceId().equals(deviceHash);
	}

	Device(DeviceBuilder builder) {
		this.deviceName = builder.deviceName;
		this.deviceHash = builder.deviceHash;
		this.registDate = builder.registDate;
		this.expireDate = builder.expireDate;
		this.updateDate = builder.updateDate;
		this.deviceSeq = builder.deviceSeq;

		this.isCurrentDevice = LogInHelper.getInstance().getHashedDeviceId()
				.equals(builder.deviceHash) ? true : false;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("+++++++++++++ DeviceInfo +++++++++++++");
		sb.append("\ndeviceName : " + deviceName);
		sb.append("\ndeviceHash : " + deviceHash);
		sb.append("\nregistDate : " + registDate);
		sb.append("\nexpireDate : " + expireDate);
		sb.append("\nupdateDate : " + updateDate);
		sb.append("\ndeviceSeq : " + deviceSeq);
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(deviceName);
		dest.writeString(deviceHash);
		dest.writeString(registDate);
		dest.writeString(expireDate);
		dest.writeString(updateDate);
		dest.writeInt(deviceSeq);
	}

	public static final Parcelable.Creator<Device> CREATOR = new DeviceCreator();

}
