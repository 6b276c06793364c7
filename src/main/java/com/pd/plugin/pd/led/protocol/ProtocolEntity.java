/*
 * Models one device packet and converts it to and from bytes. getBytes writes a 25-byte header
 * with little-endian len and appVersion and with the MACs and check code as raw bytes. After the
 * header come an optional extension whose first byte is its length, then the body, then a one-byte
 * sum of all earlier bytes; setBytes parses the same layout. Each body or extension setter
 * recomputes len as SIZE plus the body length plus the stored extension length, so one of them
 * must run before getBytes. Flag bit 2 decides whether setBytes looks for an extension.
 */
package com.pd.plugin.pd.led.protocol;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;

/**
 * 报文格式
 * 
 * len[2] + sn[1] + ver[1] + appVer[2] + type[1] + subType[1] + cmd[1] +
 * subCmd[1] + flags[1] + srcMac[6] + desMac[6] + checkCode[2] + [扩展字段] +
 * Body[n byte] + CheckSum[1]，CheckSum == Sum(byte)
 * 
 * 定长 26，变长，最大值为 65535
 */
public class ProtocolEntity implements Serializable {
	public static final String CHECKCODE = "D5AD";
	public static final int MAX_LENGTH = 0xFFFF;
	/**
	 * Largest body that fits with no extension, leaving room for the 26 fixed bytes.
	 */
	public static final int BODY_MAX_LENGTH = MAX_LENGTH - ProtocolEntity.SIZE;
	public static final short SIZE = 26; // 2+1+1+2+1+1+1+1+1+6+6+2+1
	private static final long serialVersionUID = 1L;
	private short len;
	private byte sn;
	private byte version;
	private short appVersion;
	private byte type;
	private byte subType;
	private byte cmd;
	private byte subCmd;
	private byte flag;
	private String srcMac;
	private String destMac;
	private byte[] body;
	private byte checksum;
	/**
	 * Defaults to CHECKCODE. setBytes overwrites it with the two received bytes as lower-case hex,
	 * and getBytes decodes it back into bytes 23-24.
	 */
	private String checkCode = CHECKCODE;
	/**
	 * deviceIp and outTime travel with the object but are never written by getBytes or read by
	 * setBytes.
	 */
	private String deviceIp;

	private boolean outTime = false;

	public boolean isOutTime() {
		return outTime;
	}

	public void setOutTime(boolean outTime) {
		this.outTime = outTime;
	}

	public String getDeviceIp() {
		return deviceIp;
	}

	public void setDeviceIp(String deviceIp) {
		this.deviceIp = deviceIp;
	}

	private byte[] extension; /* 扩展字段 */

	/**
	 * @return len
	 */
	public short getLen() {
		return len;
	}

	/**
	 * @param len
	 */
	public void setLen(short len) {
		this.len = len;
	}

	/**
	 * @return sn
	 */
	public byte getSn() {
		return sn;
	}

	/**
	 * @param sn
	 */
	public void setSn(byte sn) {
		this.sn = sn;
	}

	/**
	 * @return protocolVer
	 */
	public byte getVersion() {
		return version;
	}

	/**
	 * @param version
	 */
	public void setVersion(byte version) {
		this.version = version;
	}

	/**
	 * @return appVer
	 */
	public short getAppVersion() {
		return appVersion;
	}

	/**
	 * @param appVersion
	 */
	public void setAppVersion(short appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * @return 协议子类型（扩展类型）
	 */
	public byte getSubType() {
		return subType;
	}

	/**
	 * @param subType
	 *            协议子类型（扩展类型）
	 */
	public void setSubType(byte subType) {
		this.subType = subType;
	}

	/**
	 * @return 扩充字段
	 */
	public byte[] getExtension() {
		return extension;
	}

	/**
	 * @param extension
	 */
	public void setExtension(byte[] extension) {
		// The stored array gains a leading length byte, so two input bytes become three stored
		// bytes and add three to len. A null argument leaves any earlier extension in place but
		// still recomputes len.
		if (extension != null) {
			this.extension = new byte[1 + extension.length];
			this.extension[0] = (byte) extension.length;
			System.arraycopy(extension, 0, this.extension, 1, extension.length);
		}
		if (this.body != null) {
			this.len = (short) (SIZE + this.body.length);
		} else {
			this.len = SIZE;
		}
		if (this.extension != null) {
			// This adds the stored array length, which already includes the length byte.
			this.len += this.extension.length;
		}
	}

	public void setExtension(byte[] data, int index) {
		// Parsed only when flag bit 2 is set, so the flag must be loaded first; setBytes reads it
		// at offset 10 before calling this.
		if (getFlagIsContainExtension()) {
			if (index < 0 || index >= data.length) {
				throw new ArrayIndexOutOfBoundsException("data length="
						+ data.length + ", extension index=" + index);
			}
			// The length byte is read as unsigned, 0..255, and that many bytes must follow it in
			// data.
			int len = data[index] & 0xFF;
			if (len > data.length - index - 1) {
				throw new ArrayIndexOutOfBoundsException("data length="
						+ data.length + ", index=" + index
						+ ", extension length=" + len);
			}
			this.extension = new byte[1 + len];
			this.extension[0] = (byte) len;
			System.arraycopy(data, index + 1, this.extension, 1, len);
		}
	}

	/**
	 * @return type
	 */
	public byte getType() {
		return type;
	}

	/**
	 * @param type
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * @return cmd
	 */
	public byte getCmd() {
		return cmd;
	}

	/**
	 * @param cmd
	 */
	public void setCmd(Cmd cmd) {
		this.cmd = cmd.num();
	}

	public void setCmd(byte cmd) {
		this.cmd = cmd;
	}

	/**
	 * @return subCmd
	 */
	public byte getSubCmd() {
		return subCmd;
	}

	/**
	 * @param subCmd
	 */
	public void setSubCmd(byte subCmd) {
		this.subCmd = subCmd;
	}

	/**
	 * @return flags
	 */
	public byte getFlag() {
		return flag;
	}

	/**
	 * @param flags
	 */
	public void setFlag(byte flags) {
		this.flag = flags;
	}

	/**
	 * @return srcMac
	 */
	public String getSrcMac() {
		return srcMac;
	}

	/**
	 * @param srcMac
	 */
	public void setSrcMac(String srcMac) {
		this.srcMac = srcMac;
	}

	/**
	 * @return desMac
	 */
	public String getDestMac() {
		return destMac;
	}

	/**
	 * @param desMac
	 */

	public void setDestMac(String desMac) {
		this.destMac = desMac;
	}

	/**
	 * @return checkCode
	 */
	public String getCheckCode() {
		return checkCode;
	}

	/**
	 * @param checkCode
	 */
	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	/**
	 * @param data
	 * @param index
	 */
	public void setBody(byte[] data, int index) {
		// The body is everything after the 25 header bytes and the extension, without the final
		// checksum byte. A 30-byte packet with no extension gives a 4-byte body at offset 25; with
		// a stored extension of 3 it gives 1 byte at offset 28. The extension must be set first so
		// it is skipped.
		int length = data.length - SIZE;
		if (this.extension != null) {
			// extension.length already includes its length byte.
			length = length - this.extension.length;
			index = index + this.extension.length;
		}
		if (length < 0 || index < 0 || index > data.length - length) {
			throw new ArrayIndexOutOfBoundsException("data length="
					+ data.length + ", body index=" + index
					+ ", body length=" + length);
		}
		this.body = new byte[length];
		System.arraycopy(data, index, this.body, 0, length);
		if (this.body != null) {
			this.len = (short) (SIZE + this.body.length);
		} else {
			this.len = SIZE;
		}
		if (this.extension != null) {
			this.len = (short) (this.len + this.extension.length);
		}

	}

	/**
	 * @param body
	 */
	public void setBody(byte[] body) {
		// A null body is allowed and gives a header-only len of SIZE, plus any extension.
		this.body = body;
		if (this.body != null) {
			this.len = (short) (SIZE + this.body.length);
		} else {
			this.len = SIZE;
		}
		if (this.extension != null) {
			this.len = (short) (this.len + this.extension.length);
		}
	}

	/**
	 * @return body
	 */
	public byte[] getBody() {
		return body;
	}

	/**
	 * @return checkSum
	 */
	public byte getChecksum() {
		return checksum;
	}

	/**
	 * @param checksum
	 */
	public void setChecksum(byte checksum) {
		this.checksum = checksum;
	}

	public void setBytes(byte[] data, int index) {
		if (data == null || data.length < index + SIZE) {
			throw new ArrayIndexOutOfBoundsException("data length="
					+ data.length + ", index=" + index + ", SIZE=" + SIZE);
		}
		setLen(ByteUtils.bytesToShort(data, index + 0));
		// A length mismatch is only printed, and parsing continues.
		if (this.len != data.length)
			System.err.println("data size not martch! Len=" + len
					+ ", data.len=" + data.length + ",Data="
					+ ByteUtils.bytesToHex(data));

		setSn(data[index + 2]);
		setVersion(data[index + 3]);
		setAppVersion(ByteUtils.bytesToShort(data, index + 4));
		setType(data[index + 6]);
		setSubType(data[index + 7]);
		setCmd(data[index + 8]);
		setSubCmd(data[index + 9]);
		setFlag(data[index + 10]);
		// The MACs come back as hex with leading zeros removed, as ByteUtils.readMac produces
		// them.
		setSrcMac(ByteUtils.readMac(data, index + 11));
		setDestMac(ByteUtils.readMac(data, index + 17));
		setCheckCode(ByteUtils.bytesToHex(data, index + 23, 2));

		// On a check code mismatch the exception is caught and printed, and the extension, body
		// and checksum are left unparsed.
		if (!checkCode.equalsIgnoreCase(CHECKCODE)) {
			try {
				throw new DataFormatException("CheckCode not martch! CHECKCODE="
						+ CHECKCODE + ", recv CheckCode=" + checkCode);
			} catch (DataFormatException e) {
				e.printStackTrace();
			}
		} else {
			setExtension(data, index + 25);
			setBody(data, index + 25);
			byte[] checksum = checkSum(data);
			// checkSum puts 1 in its first element on a match, and only then is the received
			// checksum stored. Otherwise the mismatch is printed and the field keeps its old
			// value.
			if (checksum[0] > 0) {
				this.setChecksum(data[data.length - 1]);
			} else {
				try {
					throw new DataFormatException(
							"check sum not martch! CheckSum="
									+ Integer.toHexString(checksum[1])
									+ ", count CheckSum==" + checksum[2]);
				} catch (DataFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public byte[] getBytes() {
		// The buffer size comes from len, so setBody or setExtension must already have set it; a
		// new entity has len 0.
		byte[] buf = new byte[this.len];
		System.arraycopy(ByteUtils.shortToBytes(len), 0, buf, 0, 2);
		buf[2] = this.sn;
		buf[3] = this.version;
		System.arraycopy(ByteUtils.shortToBytes(this.appVersion), 0, buf, 4, 2);
		buf[6] = this.type;
		buf[7] = this.subType;
		buf[8] = this.cmd;
		buf[9] = this.subCmd;
		buf[10] = this.flag;

		System.arraycopy(ByteUtils.macToBytes(this.srcMac), 0, buf, 11, 6);
		System.arraycopy(ByteUtils.macToBytes(this.destMac), 0, buf, 17, 6);
		System.arraycopy(ByteUtils.hexToBytes(checkCode), 0, buf, 23, 2);
		if (this.extension != null) {
			System.arraycopy(this.extension, 0, buf, 25, this.extension.length);
		}
		if (this.body != null) {
			if (this.extension != null) {
				System.arraycopy(this.body, 0, buf,
						25 + this.extension.length, this.body.length);
			} else {
				System.arraycopy(this.body, 0, buf, 25, this.body.length);
			}
		}
		if (len == 0) {
			throw new NullPointerException(
					"The package length is 0, please set the package Length firstly!");
		}
		// The sum is taken over buf while its last byte is still zero, then written into that byte
		// and kept in the field.
		this.setChecksum(countCheckSum(buf));
		buf[buf.length - 1] = this.checksum;
		return buf;
	}

	/**
	 * 计算除最后一个字节外所有字节之和（取低8位）
	 */
	public static byte countCheckSum(byte[] data) {
		// Adds unsigned byte values and keeps only the low eight bits, so 0xF0 plus 0x20 is 0x110
		// and is stored as 0x10. The last byte is left out because it holds the checksum.
		byte sum = 0;
		int length = data.length - 1;
		for (int i = 0; i < length; i++) {
			sum = (byte) ((sum & 0xFF) + (data[i] & 0xFF));
		}
		sum = (byte) (sum % 256);
		return sum;
	}

	/**
	 * 验证checksum
	 * 
	 * @param data
	 * @return [是否匹配, 收到的checksum, 计算出的checksum]
	 */
	public byte[] checkSum(byte[] data) {
		// Returns [1 on match or 0, received last byte, computed sum], using the same sum as
		// countCheckSum.
		byte[] result = new byte[3];
		byte sum = 0;
		int length = data.length;
		result[1] = data[length - 1];
		for (int i = 0; i < length - 1; i++) {
			sum = (byte) ((sum & 0xFF) + (data[i] & 0xFF));
		}
		sum = (byte) (sum % 256);
		result[0] = (byte) (result[1] == sum ? 1 : 0);
		result[2] = sum;
		return result;
	}

	// 是否需要回复
	public byte setFlagNeddAnswer(byte param) {
		// These setters leave flag unchanged and return param with one bit set; the caller passes
		// the result to setFlag. The bits are: 0 need answer, 1 error, 2 extension, 3 server
		// bound, 4 disconnected from server, 5 host bound, 6 auto test.
		return (byte) (param |= 0x01);
	}

	// 是否为错误报文
	public byte setFlagIsError(byte param) {
		return (byte) (param |= 0x01 << 1);
	}

	// 是否包含扩展包头数据
	public byte setFlagIsUsed(byte param) {
		return (byte) (param |= 0x01 << 2);
	}

	// 是否与服务器已经绑定
	public byte setFlagBound(byte param) {
		return (byte) (param |= 0x01 << 3);
	}

	// 是否临时从服务器断开
	public byte setFlagDisconnectFromServer(byte param) {
		return (byte) (param |= 0x01 << 4);
	}

	// 是否已绑定主机
	public byte setFlagIsCheckBound(byte param) {
		return (byte) (param |= 0x01 << 5);
	}

	// 自动测试标记
	public byte setFlagAutoTest(byte param) {
		return (byte) (param |= 0x01 << 6);
	}

	/**
	 * 是否需要回复
	 */
	public boolean getFlagIsNeedAnswer() {
		int a = 0;
		// XOR with zero just widens the signed flag to an int, and the mask then tests bit 0; the
		// getters below shift first to test other bits.
		a = a ^ this.flag;
		return (a & 0x0001) > 0;
	}

	/**
	 * 判断是否为错误报文
	 */
	public boolean getFlagIsError() {
		int a = 0;
		a = a ^ this.flag;
		return ((a >> 1) & 0x0001) > 0;
	}

	/**
	 * 判断是否包含扩展包头数据
	 */
	public boolean getFlagIsContainExtension() {
		int a = 0;
		a = a ^ this.flag;
		return ((a >> 2) & 0x0001) > 0;
	}

	/**
	 * 判断是否与服务器已经绑定
	 */
	public boolean getFlagIsConnectToServer() {
		int a = 0;
		a = a ^ this.flag;
		// Tests bit 3, the bit setFlagBound sets.
		return ((a >> 3) & 0x0001) > 0;
	}

	/**
	 * 判断是否与主机已经绑定
	 */
	public boolean getFlagIsBound() {
		int a = 0;
		a = a ^ this.flag;
		// Tests bit 5, the bit setFlagIsCheckBound sets.
		return ((a >> 5) & 0x0001) > 0;
	}

	@Override
	public String toString() {
		String bodyText = "";
		if (body != null) {
			try {
				// The body is shown both as hex and decoded as UTF-8 text.
				bodyText = " Body HEX " + ByteUtils.bytesToHex(body) + " Body Json String " + new String(body, "utf-8") + " ";
			} catch (UnsupportedEncodingException e) {
			}
		}
		StringBuilder sb = new StringBuilder();
		// The HEX part calls getBytes, which recomputes and stores checksum after the old value
		// has already been appended.
		sb.append("HeaderL{").append("len=").append(len).append(", sn=")
				.append(sn).append(", protocolVer=").append(version)
				.append(", appVer=").append(appVersion).append(",type=")
				.append(type).append(", subType=").append(subType)
				.append(", cmd=").append(cmd).append(", subCmd=")
				.append(subCmd).append(", flags=").append(flag)
				.append(", srcMac='").append(srcMac).append('\'')
				.append(", desMac='").append(destMac).append('\'')
				.append(", checkCode='").append(checkCode).append('\'')
				.append(", body='").append(body == null ? "NULL" : bodyText)
				.append('\'').append(", checkSum='")
				.append(Integer.toHexString(checksum & 0xFF)).append('\'')
				.append('}').append("HEX = ")
				.append(ByteUtils.bytesToHex(getBytes()));
		return sb.toString();
	}

}
