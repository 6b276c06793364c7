/*
 * Converts between byte arrays and the forms the packet classes use: hex strings, MAC strings, IP
 * strings and little-endian integers. Numbers of several bytes are written and read low byte
 * first. shortToBytes and bytesToShort reach that order by going through big-endian order and
 * flipping it with reverseBytes. MAC addresses are held as hex text with leading zeros dropped,
 * and macToBytes pads them back to twelve digits.
 */
package com.pd.plugin.pd.led.protocol;

public class ByteUtils {
	private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * 读取6字节mac地址，去掉开头的0
	 */
	public static String readMac(byte[] data, int start) {
		// Hex-encodes the six bytes at start, then drops the leading '0' characters, so bytes 00
		// 00 00 0a bc de give "abcde". If every digit is zero, no other character is found and all
		// twelve zeros are returned.
		byte[] b = new byte[6];
		System.arraycopy(data, start, b, 0, 6);
		String s = bytesToHex(b);
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) != '0') {
				s = s.substring(i);
				break;
			}
		}

		return s;
	}

	/**
	 * 将mac地址放入byte[]
	 * 
	 * @param mac
	 * @return
	 */
	public static byte[] macToBytes(String mac) {
		// Removes colons and pads on the left with zeros to twelve hex digits, which undoes the
		// stripping in readMac: "abcde" becomes "0000000abcde" and then six bytes. Input of twelve
		// or more digits gets no padding.
		String str = mac.replace(":", "");
		int length = str.length();
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < 12 - length; i++) {
			sb.append("0");
		}
		sb.append(str);
		return hexToBytes(sb.toString());
	}

	/**
	 * 将十六进制字符串转化为byte[]
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] hexToBytes(String data) {
		String dest = "0123456789abcdef";
		char[] value = data.toLowerCase().toCharArray();
		// Each output byte takes two characters, high nibble first, so "1f" gives 1*16+15 = 31. A
		// trailing odd character is never read.
		byte[] buff = new byte[data.length() / 2];

		for (int i = 0; i < buff.length; i++) {
			buff[i] = (byte) ((dest.indexOf(value[i * 2]) * 16 + dest
					.indexOf(value[i * 2 + 1])) & 0xff);
		}
		return buff;
	}

	/**
	 * short转为2字节（低位在前）
	 */
	public static byte[] shortToBytes(short number) {
		int temp = number;
		byte[] b = new byte[2];
		for (int i = 0; i < b.length; i++) {
			// Fills b high byte first, and reverseBytes then puts the low byte first: 0x1234 is
			// built as 12 34 and returned as 34 12.
			b[i] = (byte) (temp >>> (b.length - i - 1) * 8 & 0xff);
		}
		return reverseBytes(b);
	}

	public static String bytesToHex(byte[] bytes, int start, int length) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			sb.append(byteToHex(bytes[start + i]));
		}
		return sb.toString();
	}

	/**
	 * 数组转换成十六进制字符串
	 * 
	 * @param bytes
	 * @return
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			sb.append(byteToHex(bytes[i]));
		}
		return sb.toString();
	}

	/**
	 * byte转换成十六进制字符串
	 * 
	 * @param bValue
	 * @return String
	 */
	public static String byteToHex(byte bValue) {
		int tvalue = bValue;
		// Maps a signed byte into 0..255 before splitting it into two nibbles, so -1 becomes 255
		// and prints as "ff".
		if (tvalue < 0) {
			tvalue += 256;
		}
		int di = tvalue / 16;
		int wei = tvalue % 16;

		return HEX_DIGITS[di] + HEX_DIGITS[wei];

	}

	/**
	 * 读取2字节short（低位在前）
	 */
	public static short bytesToShort(byte[] bytes, int start) {
		byte[] byte2byte = new byte[2];
		System.arraycopy(bytes, start, byte2byte, 0, 2);
		// Reversing puts the high byte first so it can be shifted left by 8; bytes 34 12 at start
		// yield 0x1234.
		byte2byte = reverseBytes(byte2byte);
		int value = 0;
		value += (byte2byte[0] < 0 ? byte2byte[0] + 256 : byte2byte[0]) << 8;
		value += byte2byte[1] < 0 ? byte2byte[1] + 256 : byte2byte[1];
		return (short) value;
	}

	/**
	 * 字节翻转
	 * 
	 * @param array
	 * @return
	 */
	public static byte[] reverseBytes(byte[] array) {
		// Works on a clone, so the argument is left unchanged. For an odd length the middle
		// element stays where it is.
		byte[] dest = array.clone();
		for (int i = 0, mid = dest.length >> 1, j = dest.length - 1; i < mid; i++, j--) {
			byte tmp = dest[i];
			dest[i] = dest[j];
			dest[j] = tmp;
		}
		return dest;
	}

	/**
	 * 将int转为4字节数组（低位在前）
	 * 
	 * @param i
	 * @return
	 */
	public static byte[] intToBytes(int i) {
		byte[] intbyte = new byte[4];
		intbyte[3] = (byte) ((i >> 24) & 0xFF);
		intbyte[2] = (byte) ((i >> 16) & 0xFF);
		intbyte[1] = (byte) ((i >> 8) & 0xFF);
		intbyte[0] = (byte) (i & 0XFF);
		return intbyte;
	}

	/**
	 * 将byte转为int
	 */
	public static int bytesToInt(byte[] bytes, int start) {
		// Reads low byte first, the same layout intToBytes writes: bytes 01 02 00 00 give 0x0201 =
		// 513.
		int byte2Integer = (bytes[start] & 0xff)
				| ((bytes[start + 1] & 0xff) << 8)
				| ((bytes[start + 2] & 0xff) << 16)
				| ((bytes[start + 3] & 0xff) << 24);
		return byte2Integer;
	}

	/**
	 * 把byte[]转换为字符串表示的IP地址(只取4位的字节数组元素)
	 *
	 */
	public static String bytesToIp(final byte[] bs, int start) {
		String ip;
		// Only the array length is checked here, not start. An array shorter than four returns a
		// fixed message string instead of an address.
		if (bs.length < 4) {
			ip = "传进来的byte数组长度小于4";
		} else {
			StringBuilder sb = new StringBuilder();
			// Octets are printed from the highest offset down, so bytes 01 00 a8 c0 read as
			// 192.168.0.1.
			sb.append(bs[start + 3] & 0xFF).append(".");
			sb.append(bs[start + 2] & 0xFF).append(".");
			sb.append(bs[start + 1] & 0xFF).append(".");
			sb.append(bs[start + 0] & 0xFF);
			ip = sb.toString();
		}
		return ip;
	}

	/**
	 * 将byte转为long
	 * 
	 * @param bytes
	 * @param start
	 * @return
	 */
	public static long bytesToLong(byte[] bytes, int start) {
		long value;
		value = (0xFFL & (long) bytes[start + 0]) << 0
				| (0xFFL & (long) bytes[start + 1]) << 8
				| (0xFFL & (long) bytes[start + 2]) << 16
				| (0xFFL & (long) bytes[start + 3]) << 24
				| (0xFFL & (long) bytes[start + 4]) << 32
				| (0xFFL & (long) bytes[start + 5]) << 40
				| (0xFFL & (long) bytes[start + 6]) << 48
				| (0xFFL & (long) bytes[start + 7]) << 56;
		return value;
	}

	/**
	 * long转为8字节（低位在前）
	 */
	public static byte[] longToBytes(long number) {
		long temp = number;
		byte[] b = new byte[8];
		// Each step takes the low eight bits and then shifts right, giving eight bytes low byte
		// first. The sign bits that >> shifts in never reach the taken low eight bits within eight
		// steps.
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (temp & 0xff);
			temp = temp >> 8; // 向右移8位
		}
		return b;
	}

	/**
	 * 将byte转为long
	 * 
	 * @param bytes
	 * @param start
	 * @return
	 */
	public static long bytesToLongAt(byte[] bytes, int start) {
		// Reads the same eight-byte, low-byte-first layout as bytesToLong, which is the layout
		// longToBytes writes.
		return (0xFFL & (long) bytes[start + 0]) | (0xFFL & (long) bytes[start + 1]) << 8
				| (0xFFL & (long) bytes[start + 2]) << 16
				| (0xFFL & (long) bytes[start + 3]) << 24
				| (0xFFL & (long) bytes[start + 4]) << 32
				| (0xFFL & (long) bytes[start + 5]) << 40
				| (0xFFL & (long) bytes[start + 6]) << 48
				| (0xFFL & (long) bytes[start + 7]) << 56;
	}
}
