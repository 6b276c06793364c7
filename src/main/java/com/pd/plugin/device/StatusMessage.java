/*
 * Snapshot of one device's state: identity, address, entrance, and online, lock, power, USB and
 * clock flags, stamped with its creation time. toJson gives the JSON form, and isSameStatus
 * compares the changeable status while leaving the time out.
 */
package com.pd.plugin.device;

import com.pd.plugin.pd.led.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatusMessage {
	private String deviceId;
	private String deviceMac;
	private String deviceIp;
	private String entrance;
	private boolean isOnLine;
	private boolean isLocked;
	private boolean isOn;
	private boolean isUsbOn;
	private int clockCount;
	/**
	 * Set once, from the wall clock, when the object is built; no shown code refreshes it.
	 */
	private long lastFreshTime;

	public StatusMessage(String deviceId, String deviceMac, String deviceIp, String entrance, boolean isOnLine,
						 boolean isLocked, boolean isAcOn, boolean isUsbOn, int clockCount) {
		super();
		this.deviceId = deviceId;
		this.deviceMac = deviceMac;
		this.deviceIp = deviceIp;
		this.entrance = entrance;
		this.isOnLine = isOnLine;
		this.isLocked = isLocked;
		// The constructor's isAcOn argument is stored here as isOn, and toJson writes it under the
		// key "isOn".
		this.isOn = isAcOn;
		this.isUsbOn = isUsbOn;
		this.clockCount = clockCount;
		this.lastFreshTime = System.currentTimeMillis();
	}

	/**
	 * 转成json
	 */
	public String toJson() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("deviceId", this.deviceId);
		map.put("deviceMac", this.deviceMac);
		map.put("deviceIp", this.deviceIp);
		map.put("entrance", this.entrance);
		map.put("isOnLine", this.isOnLine);
		map.put("isLocked", this.isLocked);
		map.put("isOn", this.isOn);
		// The whole object, serialized by JsonUtil, is stored as a nested string value. The
		// top-level map carries only the identity and flag fields, not isUsbOn or clockCount.
		map.put("statusData", JsonUtil.getInstance().toJson(this));
		return new JSONObject(map).toString();
	}

	public String getDeviceMac() {
		return this.deviceMac;
	}

	@Override
	public String toString() {
		return "TranfersEntity{" + "deviceId='" + deviceId + '\'' + ", deviceMac='" + deviceMac + '\'' + ", deviceIp='"
				+ deviceIp + '\'' + ", entrance='" + entrance + '\'' + ", isOnLine=" + isOnLine + ", isLocked="
				+ isLocked + ", isAcOn=" + isOn + ", isUsbOn=" + isUsbOn + ", clockCount=" + clockCount
				+ ", lastFreshTime=" + lastFreshTime + '}';
	}

	/**
	 * 状态一致（除时间）
	 */
	public boolean isSameStatus(StatusMessage other) {
		// deviceId, deviceMac, entrance and lastFreshTime are not compared. Two snapshots of the
		// same state taken at different times count as equal. other must not be null, because its
		// fields are read directly.
		if (this.isOnLine == other.isOnLine && this.isLocked == other.isLocked && this.isOn == other.isOn
				&& this.isUsbOn == other.isUsbOn && this.clockCount == other.clockCount) {

			// A null address matches only another null address, so equals is never called on null.
			if (this.deviceIp == null) {
				return other.deviceIp == null;
			} else {
				if (other.deviceIp == null)
					return false;
				else
					return other.deviceIp.equals(this.deviceIp);
			}
		}
		return false;
	}
}
