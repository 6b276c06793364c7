/*
 * Builds a header-only probe packet for one device. setBody(null) sets len to 26, flag 1 asks for
 * an answer and the source MAC is all zeros. deviceIp is kept only on the object.
 */
package com.pd.plugin.pd.led.protocol;

public class ProtocolEntityFactory {

	public static ProtocolEntity createProbe(String deviceIp, String mac) {
		ProtocolEntity protocol = new ProtocolEntity();
		byte[] data = null;
		protocol.setBody(data);
		protocol.setCmd((byte) 1);
		protocol.setSubCmd((byte) (0x0D));
		protocol.setFlag((byte) 1);
		String sMac = "000000000000";
		protocol.setSrcMac(sMac);
		protocol.setDeviceIp(deviceIp);
		protocol.setDestMac(mac);
		protocol.setVersion((byte) 102);
		protocol.setSn((byte) 102);
		protocol.setCheckCode(ProtocolEntity.CHECKCODE);
		return protocol;
	}

}
