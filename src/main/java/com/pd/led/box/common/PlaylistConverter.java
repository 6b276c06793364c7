/*
 * Turns a DeviceGroup into an ordered DeviceInfo list with the current device first. When the
 * current device is the primary, the list runs primary then subordinates. Otherwise it runs the
 * current subordinate, then the primary, then the remaining subordinates. toEntity copies one
 * DeviceSummary and optionally sets the online flag.
 */
package com.pd.led.box.common;

import com.pd.led.box.bean.protocol.DeviceGroup;
import com.pd.led.box.bean.protocol.DeviceSummary;
import com.pd.plugin.pd.led.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class PlaylistConverter {

	/**
	 * The group, its primary, the primary's IMEI and the subordinate list must be non-null. With
	 * primary P, subordinates [A, B, C] and current B, the result is [B, P, A, C]; with current P
	 * it is [P, A, B, C].
	 */
	public static ArrayList<DeviceInfo> toEntityList(DeviceGroup
			deviceGroup, String currentImei) {
		ArrayList<DeviceInfo> deviceInfoList = new ArrayList<>();
		DeviceSummary devicePrimary = deviceGroup.getPrimary();
		List<DeviceSummary> deviceSubordinateList = deviceGroup.getSubordinate();
		// -1 marks that the current IMEI was not found among the subordinates.
		int subordinateIndex = -1;
		boolean isSelf = devicePrimary.getImei().equals(currentImei);
		if (!isSelf) {   //当前设备为从设备；   找到当前设备然后，再找到主设备，然后找其他设备；
			for (int i = 0; i < deviceSubordinateList.size(); i++) {
				DeviceSummary deviceSummary = deviceSubordinateList.get(i);
				if (deviceSummary.getImei().equals(currentImei)) {
					subordinateIndex = i;
					break;
				}
			}
			// If currentImei matches neither the primary nor any subordinate, nothing is added and
			// the method returns an empty list.
			if (subordinateIndex != -1) {
//				记录当前设备 的信息(设备名称、IMEI、MAC地址)
				deviceInfoList.add(toEntity(deviceSubordinateList.get(subordinateIndex)));
//				记录主设备的信息
				deviceInfoList.add(toEntity(devicePrimary, true));
				// Removing the matched subordinate keeps it from being added a second time in the
				// loop below; the int argument removes by position, not by element.
				deviceSubordinateList.remove(subordinateIndex);
//		记录其余从设备
				if (deviceSubordinateList.size() > 0) {
					for (DeviceSummary deviceSummary2 : deviceSubordinateList) {
						deviceInfoList.add(toEntity(deviceSummary2));
					}
				}
			}
		} else {
// 当前设备为主设备则记录主设备信息，再记录从设备信息
			deviceInfoList.add(toEntity(devicePrimary, true));
			for (DeviceSummary deviceSummary2 : deviceSubordinateList) {
				deviceInfoList.add(toEntity(deviceSummary2));
			}
		}
		return deviceInfoList;
	}

	/**
	 * Only the first flag in args is used; the primary is passed true, while subordinates pass
	 * none and keep DeviceInfo's default online value.
	 */
	public static DeviceInfo toEntity(DeviceSummary deviceSummary,
	                                                Boolean... args) {
		DeviceInfo deviceInfo = new DeviceInfo();
		// The null check covers an explicit null array, and the length check covers a call with no
		// flags.
		if (args != null && args.length > 0) {
			deviceInfo.setOnline(args[0]);
		}
		deviceInfo.setId(deviceSummary.getId());
		deviceInfo.setName(deviceSummary.getName());
		deviceInfo.setImei(deviceSummary.getImei());
		deviceInfo.setMac(deviceSummary.getMac());
		deviceInfo.setOnoffStatus(deviceSummary.getOnoffStatus());
		return deviceInfo;
	}
}
