/*
 * Rebuilds DeviceInfo objects from a Parcel for Android's Parcelable machinery. The untyped
 * Creator methods only delegate to the typed createEntity and createArray.
 */
package com.pd.plugin.device;

import android.os.Parcel;
import android.os.Parcelable;

final class EntityCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return (createEntity(source));
	}

	@Override
	public Object[] newArray(int size) {
		return (createArray(size));
	}

	public DeviceInfo createEntity(Parcel source) {
		return (new DeviceInfo(source));
	}

	public DeviceInfo[] createArray(int size) {
		return (new DeviceInfo[size]);
	}
}
