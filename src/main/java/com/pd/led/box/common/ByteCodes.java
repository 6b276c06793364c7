/*
 * Byte codes for command kinds and sub-modes, with aliases that give these bytes command names.
 */
package com.pd.led.box.common;

public class ByteCodes {
	/**
	 * Mode1 to Mode10 are the bytes 1 through 10, with Mode10 written in hex as 0X0a.
	 */
	public static byte Mode1 = 0X01;
	public static byte Mode2 = 0X02;
	public static byte Mode3 = 0X03;
	public static byte Mode4 = 0X04;
	public static byte Mode5 = 0X05;
	public static byte Mode6 = 0X06;
	public static byte Mode7 = 0X07;
	public static byte Mode8 = 0X08;
	public static byte Mode9 = 0X09;
	public static byte Mode10 = 0X0a;

	/**
	 * Kind1 to Kind5 are 1 through 5, so they share values with Mode1 to Mode5, and a byte alone
	 * does not tell a kind from a mode.
	 */
	public static byte Kind1 = 0x01;
	public static byte Kind2 = 0x02;
	public static byte Kind3 = 0x03;
	public static byte Kind4 = 0x04;
	public static byte Kind5 = 0x05;

	// Kind and Mode pairs under the names the screens read them by (EnumBox.eCmd and its modes).
	public static byte CMD_QUERY = Kind1;
	/**
	 * The fields are static but not final, and each alias copies its value during class
	 * initialization, so reassigning Kind1 later leaves CMD_QUERY and CMD_STATUS unchanged.
	 */
	public static byte CMD_STATUS = Kind1;
	public static byte SUB_CMD_DEVICE_INFO = Mode4;
	public static byte SUB_CMD_RUNTIME_INFO = Mode5;
	/**
	 * SUB_CMD_RUNTIME_INFO and SUB_RUNTIME_INFO both equal Mode5, as does SUB_EXT_FILE_LIST, so a
	 * sub code is distinct only together with its command byte.
	 */
	public static byte SUB_RUNTIME_INFO = Mode5;
	public static byte CMD_SETTING = Kind2;
	public static byte SUB_SET_SCENE = Mode7;
	public static byte CMD_MUSIC = Kind3;
	public static byte SUB_MUSIC_LIST = Mode1;
	public static byte SUB_MUSIC_RESULT = Mode3;
	public static byte CMD_EXT_DEVICE = Kind4;
	/**
	 * CMD_EXT_DEVICE and CMD_NOTIFY are both Kind4, so a check against either one also matches the
	 * other.
	 */
	public static byte CMD_NOTIFY = Kind4;
	public static byte SUB_EXT_FILE_LIST = Mode5;
	public static byte SUB_EXT_FILE_OPERATE = Mode6;
	public static byte SUB_EXT_FILE_PROGRESS = Mode7;
	public static byte SUB_MUSIC_CHANGED = Mode8;
	public static byte SUB_EXT_DEVICE_CHANGED = Mode10;

}
