/*
 * Carries one host device and its latest status across a Parcel. The constructor and writeToParcel
 * must keep the same field order and types, or every later value is read into the wrong field.
 * Only updateTime and realTimeData can change after creation.
 */
package com.pd.plugin.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device that the host hands to the plug-in in the "listKeyName" list, with its last real-time status.
 */
public class DeviceInfo implements Parcelable {
	/**
	 * Android looks up this static field by name to rebuild DeviceInfo objects from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new EntityCreator();

	private String mac;
	private String name;
	private String identify;
	private String address;
	private long updateTime;
	private String realTimeData;

	/**
	 * The reading order is four strings, the long updateTime, then realTimeData, which matches the
	 * writing order below.
	 */
	public DeviceInfo(Parcel source) {
		mac = source.readString();
		name = source.readString();
		identify = source.readString();
		address = source.readString();
		updateTime = source.readLong();
		realTimeData = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mac);
		dest.writeString(name);
		dest.writeString(identify);
		dest.writeString(address);
		dest.writeLong(updateTime);
		dest.writeString(realTimeData);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getMac() {
		return mac;
	}

	public String getName() {
		return name;
	}

	public String getIdentify() {
		return identify;
	}

	public String getAddress() {
		return address;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getRealTimeData() {
		return realTimeData;
	}

	public void setRealTimeData(String realTimeData) {
		this.realTimeData = realTimeData;
	}
}
