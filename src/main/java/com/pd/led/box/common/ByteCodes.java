package com.pd.led.box.common;

/**
 * Shared mutable byte codes. Mode10 is 0x0a, so Modes 1..10 map to the bytes 1..10.
 */
public class ByteCodes {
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

	public static byte Kind1 = 0x01;
	public static byte Kind2 = 0x02;
	public static byte Kind3 = 0x03;
	public static byte Kind4 = 0x04;
	public static byte Kind5 = 0x05;

}
