/*
 * Wraps each lamp command in a protocol request bean, packages it with PacketBuilder using the
 * same constant address string and AppConfig.defaultMac, and hands it to the application's
 * sendEntity with the flag true. The class holds no state besides the application, so every method
 * is a single build-and-send step and calls can come in any order.
 */
package com.pd.plugin.pd.led.control;

import com.pd.led.box.bean.protocol.LampControlRequest;
import com.pd.led.box.bean.protocol.LedControl;
import com.pd.led.box.bean.protocol.LedListRequest;
import com.pd.led.box.bean.protocol.ManualRequest;
import com.pd.led.box.bean.protocol.SceneListRequest;
import com.pd.led.box.common.EnumBox;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.ToastUtils;

import java.util.List;

public class LampCommander {
	
	private LedLightApplication app;

	public LampCommander(LedLightApplication app){
		this.app = app;
	}
	
	/**
	 * Requests the current state; refresh() is only an alias for this.
	 */
	public void queryAll(){
		ProtocolEntity protocolEntity = null;
		protocolEntity = PacketBuilder.createStateRequest("000000000000", AppConfig.defaultMac);
    	this.app.sendEntity(protocolEntity, true);
	}
	
	/**
	 * The chosen list type is the only content of the LedListRequest sent as an update-info
	 * packet.
	 */
	public void sendListType(EnumBox.eLEDListType eLEDListType) {
		LedListRequest ledListRequest = new LedListRequest();
		ledListRequest.setType(eLEDListType);

		ProtocolEntity entity = PacketBuilder.createUpdateInfo("000000000000", AppConfig.defaultMac, ledListRequest);
		this.app.sendEntity(entity, Boolean.valueOf(true));
	}
	
	/**
	 * 刷新灯组状态
	 */
	public void refresh(){
		this.queryAll();
	}
	
	/**
	 * 修改灯组编号
	 */
	public void setGroupNumber(){
		ToastUtils.showToastAlways(app, "灯组编号正在被设置...");
		// No request bean is built here; the disable-request packet carries nothing from this
		// method beyond the fixed addresses.
		ProtocolEntity entity = PacketBuilder.createDisableRequest("000000000000", AppConfig.defaultMac);
		this.app.sendEntity(entity, Boolean.valueOf(true));
	}
	
	/**
	 * 设置当前灯编号
	 */
	public void setLampId(String macAddr, int newId){
		// Set_ID with macAddr and newId as the index; setLampPower sends the same bean type in the
		// same state-info packet, differing only in its type and on/off field.
		LampControlRequest lampControlRequest = new LampControlRequest();
		lampControlRequest.setType(EnumBox.eLampNoIdOperateType.Set_ID);
		lampControlRequest.setMacAddr(macAddr);
		lampControlRequest.setIndex(newId);

    	ProtocolEntity entity = PacketBuilder.createStateInfo("000000000000", AppConfig.defaultMac, lampControlRequest);
		this.app.sendEntity(entity, Boolean.valueOf(true));
	}
	
	/**
	 * 编码并发送编组信息到灯
	 * @param leds
	 */
	public void sendLampList(List<LedControl> leds) {
		// sendLampList and sendLampSetting build identical schedule-config packets from the given
		// list.
		SceneListRequest sendSceneSetting = new SceneListRequest();
		sendSceneSetting.setList(leds);
		
		ProtocolEntity protocolEntity = PacketBuilder.createScheduleConfig("000000000000", AppConfig.defaultMac, sendSceneSetting);
		this.app.sendEntity(protocolEntity, Boolean.valueOf(true));
	}
	
	/**
	 * 设置开灯/关灯
	 * @param macAddr
	 * @param status
	 */
	public void setLampPower(String macAddr, EnumBox.eLampStatus status){
		LampControlRequest lampControlRequest = new LampControlRequest();
		lampControlRequest.setType(EnumBox.eLampNoIdOperateType.Turn_ONOFF);
		lampControlRequest.setMacAddr(macAddr);
		lampControlRequest.setOnOff(status);

		ProtocolEntity protocolEntity=PacketBuilder.createStateInfo("000000000000", AppConfig.defaultMac, lampControlRequest);
		this.app.sendEntity(protocolEntity, Boolean.valueOf(true));
	}
	
	/**
	 * 发送配置
	 * @param leds
	 */
	public void sendLampSetting(List<LedControl> leds){
		SceneListRequest sendSceneSetting = new SceneListRequest();
		sendSceneSetting.setList(leds);

		ProtocolEntity protocolEntity = PacketBuilder.createScheduleConfig("000000000000", AppConfig.defaultMac, sendSceneSetting);
		this.app.sendEntity(protocolEntity, Boolean.valueOf(true));
	}
	
	/**
	 * 发送灯组详细设置
	 * @param manualType
	 */
	public void sendManualMode(EnumBox.eManualType manualType){
		// Only the manual type is set on the ManualRequest, which goes out as a channel-config
		// packet.
		ManualRequest manualRequest = new ManualRequest();
		manualRequest.setType(manualType);

		ProtocolEntity protocolEntity = PacketBuilder.createChannelConfig("000000000000", AppConfig.defaultMac, manualRequest);
		this.app.sendEntity(protocolEntity, Boolean.valueOf(true));
	}

}
