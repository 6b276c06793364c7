/*
 * Holds one timer entry and converts it to and from a fixed byte layout. The layout is the key as
 * eight little-endian bytes, the time as four, then status, switchForAlarm and an optional operate
 * byte. buildWeek and byteToBit pack and unpack eight day flags as the bits of one byte, and
 * dateToStr formats a date.
 */
package com.pd.plugin.pd.led.protocol;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CmdDeviceSetTimer implements Serializable {
	/**
	 * These selection flags are never written by getBytes or read by setBytes.
	 */
	private boolean isShowCheck;
	private boolean isChecked;
	private long key;
	private int time;
	private byte status;
	private byte switchForAlarm;
	private byte operate;

	public boolean isShowCheck() {
		return isShowCheck;
	}

	public void setIsShowCheck(boolean isShowCheck) {
		this.isShowCheck = isShowCheck;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * SIZE counts the operate byte at offset 14. ReceiveSIZE is the smallest input setBytes
	 * accepts, which has no operate byte.
	 */
	public static final int SIZE = 15;
	public static final int ReceiveSIZE = 14;

	public long getKey() {
		return key;
	}

	public void setKey(long key) {
		this.key = key;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public byte getSwitchForAlarm() {
		return switchForAlarm;
	}

	public void setSwitchForAlarm(byte switchForAlarm) {
		this.switchForAlarm = switchForAlarm;
	}

	public byte getOperate() {
		return operate;
	}

	public void setOperate(byte operate) {
		this.operate = operate;
	}

	/**
	 * 周格式转换函数 将长度为8的boolean数组按位转化为一个byte数字，
	 * 再在网络间传输，传输完时再转化回来
	 */
	public static byte buildWeek(boolean[] b) {
		byte x = 0x00;
		for (int i = 0; i < 8; ++i) {
			// Bit i is set when b[i] is true, and b needs at least eight elements. For example,
			// true, false, true followed by false values gives 5.
			x += ((b[i] ? 1 : 0) << i);
		}
		return x;
	}

	public byte[] getBytes() {
		byte[] buf = new byte[SIZE];

		// 0-7
		System.arraycopy(ByteUtils.longToBytes(key), 0, buf, 0, 8);
		System.arraycopy(ByteUtils.intToBytes(time), 0, buf, 8, 4);
		buf[12] = status;
		buf[13] = switchForAlarm;
		if (buf.length == 15) {
			buf[14] = operate;
		}
		return buf;
	}

	public void setBytes(byte[] data, int index) {
		if (data == null || data.length < index + ReceiveSIZE) {
			throw new ArrayIndexOutOfBoundsException("data length="
					+ data.length + ", index=" + index + ", SIZE=" + SIZE);
		}
		// 0-7
		setKey(ByteUtils.bytesToLongAt(data, index));   
		setTime(ByteUtils.bytesToInt(data, index + 8));
		setStatus(data[index+12]);
		setSwitchForAlarm(data[index+13]);
		// Operate is read only when the whole array is exactly 15 bytes long, whatever index is.
		if (data.length == 15) {
			setOperate(data[index + 14]);
		}
	}

	public static String dateToStr(Date date, String formatStr) {
		// Returns null when formatting throws, for example on a bad pattern, and prints the
		// message to standard output.
		String result = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat();
			sdf.applyPattern(formatStr);
			result = sdf.format(date);
		} catch (Exception e) {
			System.out.println("dateToStr Exception:" + e.getMessage());
		}
		return result;
	}

	/**
	 * 将byte转化为八位boolean[]
	 */
	public static boolean[] byteToBit(byte nValue) {
		boolean[] bt = new boolean[8];
		int[] nbt = new int[8];
		for (int i = 0; i < 8; i++) {
			// Inverse of buildWeek, with bt[i] holding bit i: 5 gives true, false, true and then
			// five false values.
			nbt[i] = (byte) ((nValue >> i) & 1);
			if (nbt[i] == 1) {
				bt[i] = true;
			} else {
				bt[i] = false;
			}
		}
		return bt;
	}

}
