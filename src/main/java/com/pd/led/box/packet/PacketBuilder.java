/*
 * Turns each kind of request into a ProtocolEntity ready to send. Every static builder makes a new
 * entity and fills in a command and sub-command from ByteCodes, a flag byte, the source MAC from
 * deviceId and the destination MAC from mac. Where a request bean is passed, the body holds that
 * bean's JSON text, encoded with getEncoding; builders without a bean set the body to null. No
 * state is kept between calls, so each call returns its own entity and the builders may be called
 * in any order. Builders that carry a bean return null if encoding throws
 * UnsupportedEncodingException, so their callers must check for null.
 */
package com.pd.led.box.packet;

import com.pd.led.box.bean.protocol.ManualRequest;
import com.pd.led.box.bean.protocol.MusicListRequest;
import com.pd.led.box.bean.protocol.MusicDeleteRequest;
import com.pd.led.box.bean.protocol.PageRequest;
import com.pd.led.box.bean.protocol.ExtFileOperateRequest;
import com.pd.led.box.bean.protocol.GroupBinding;
import com.pd.led.box.bean.protocol.DeviceInfoList;
import com.pd.led.box.bean.protocol.BoxSetting;
import com.pd.led.box.bean.protocol.WifiConfig;
import com.pd.led.box.bean.protocol.AppUpdateRequest;
import com.pd.led.box.bean.protocol.TimerSyncRequest;
import com.pd.led.box.bean.protocol.WifiConfigRequest;
import com.pd.led.box.bean.protocol.LedListRequest;
import com.pd.led.box.bean.protocol.LampControlRequest;
import com.pd.led.box.bean.protocol.SceneItemBean;
import com.pd.led.box.bean.protocol.SceneListRequest;
import com.pd.led.box.bean.protocol.SceneRequest;
import com.pd.led.box.bean.protocol.PageRequest2;
import com.pd.led.box.bean.protocol.MusicEffectRequest;
import com.pd.led.box.bean.protocol.MediaOperateRequest;
import com.pd.led.box.bean.protocol.MediaSettingRequest;
import com.pd.led.box.common.ByteCodes;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.JsonUtil;

import java.io.UnsupportedEncodingException;

/**
 * Builds protocol entities; request beans are sent as JSON bodies.
 */
public class PacketBuilder
{
    /**
     * Charset name that every builder uses to encode a JSON body. UTF-8 is a charset every Java
     * platform must support. The name decides the body's byte length for non-ASCII text, for
     * example "é" is 2 bytes in UTF-8 but 1 byte in ISO-8859-1, so whatever decodes the body must
     * use the same charset.
     */
    public static String getEncoding() {
        return "utf-8";
    }

    /**
     * Carries the WifiConfig as JSON. It is the only builder that sets a check code and a fixed
     * destination, and one of only two that send flag 0.
     */
    public static ProtocolEntity createBroadcastMessage(String deviceId, WifiConfig wifiConfig) {
        ProtocolEntity entity;

        try {
            entity = new ProtocolEntity();
            // Serialise first, then encode: toJson gives a String and getBytes turns it into the
            // raw body. For example, a 7-character ASCII JSON string becomes 7 bytes, and each "é"
            // in it adds one more byte.
            entity.setBody(JsonUtil.getInstance().toJson(wifiConfig).getBytes(getEncoding()));
            // Fixed check code string; no other builder in this class calls setCheckCode.
            entity.setCheckCode("D5AD");
            // Each builder here uses its own Kind/Mode pair: Kind1 runs Mode1 to Mode10, Kind2
            // Mode1 to Mode7, Kind3 Modes 1, 3, 5, 6 and 7, Kind4 Mode1 to Mode6, and Kind5 Mode1
            // to Mode3. A new builder needs an unused pair so that the command alone still tells
            // entities apart.
            entity.setCmd(ByteCodes.Kind1);
            entity.setSubCmd(ByteCodes.Mode1);
            entity.setFlag((byte) 0);
            entity.setSrcMac(deviceId);
            // The destination is the constant "0" rather than a mac supplied by the caller;
            // deviceId still becomes the source.
            entity.setDestMac("0");

        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Bodyless request under Kind1/Mode2 with flag 1. The body is set to null explicitly, so no
     * payload is attached.
     */
    public static ProtocolEntity createStatusRequest(String deviceId, String mac) {
        ProtocolEntity entity = new ProtocolEntity();
        entity.setBody(null);
        entity.setCmd(ByteCodes.Kind1);
        entity.setSubCmd(ByteCodes.Mode2);
        entity.setFlag((byte) 1);
        entity.setSrcMac(deviceId);
        entity.setDestMac(mac);
        return entity;
    }

    /**
     * Same shape as createStatusRequest but with Mode3 and flag 0. This and createBroadcastMessage
     * are the only builders that send flag 0.
     */
    public static ProtocolEntity createCancelRequest(String deviceId, String mac) {
        ProtocolEntity entity = new ProtocolEntity();
        entity.setBody(null);
        entity.setCmd(ByteCodes.Kind1);
        entity.setSubCmd(ByteCodes.Mode3);
        entity.setFlag((byte) 0);
        entity.setSrcMac(deviceId);
        entity.setDestMac(mac);
        return entity;
    }

    /**
     * Bodyless Kind1/Mode4 request with flag 1, sent from deviceId to mac.
     */
    public static ProtocolEntity createResetRequest(String deviceId, String mac) {
        ProtocolEntity entity = new ProtocolEntity();
        entity.setBody(null);
        entity.setCmd(ByteCodes.Kind1);
        entity.setSubCmd(ByteCodes.Mode4);
        entity.setFlag((byte) 1);
        entity.setSrcMac(deviceId);
        entity.setDestMac(mac);
        return entity;
    }

    /**
     * Bodyless Kind1/Mode5 request; it differs from createResetRequest only in the sub-command.
     */
    public static ProtocolEntity createSyncRequest(String deviceId, String mac) {
        ProtocolEntity entity = new ProtocolEntity();
        entity.setBody(null);
        entity.setCmd(ByteCodes.Kind1);
        entity.setSubCmd(ByteCodes.Mode5);
        entity.setFlag((byte) 1);
        entity.setSrcMac(deviceId);
        entity.setDestMac(mac);
        return entity;
    }

    /**
     * Sends the AppUpdateRequest as JSON under Kind1/Mode6 with flag 1. What the entity carries is
     * set by that pair and the bean's fields, so read the bean type, not the method name, when
     * changing it.
     */
    public static ProtocolEntity createBrightnessConfig(String deviceId, String mac, AppUpdateRequest updateRequest) {
        ProtocolEntity entity;

        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(updateRequest).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind1);
            entity.setSubCmd(ByteCodes.Mode6);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Sends the TimerSyncRequest as JSON under Kind1/Mode7 with flag 1. It returns null if the
     * body cannot be encoded.
     */
    public static ProtocolEntity createTimeConfig(String deviceId, String mac, TimerSyncRequest timerSyncRequest) {
        ProtocolEntity entity;
        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(timerSyncRequest).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind1);
            entity.setSubCmd(ByteCodes.Mode7);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Bodyless Kind1/Mode8 request with flag 1.
     */
    public static ProtocolEntity createInfoRequest(String deviceId, String mac) {
        ProtocolEntity entity = new ProtocolEntity();
        entity.setBody(null);
        entity.setCmd(ByteCodes.Kind1);
        entity.setSubCmd(ByteCodes.Mode8);
        entity.setFlag((byte) 1);
        entity.setSrcMac(deviceId);
        entity.setDestMac(mac);
        return entity;
    }

    /**
     * Sends the WifiConfigRequest as JSON under Kind1/Mode9. Unlike createBroadcastMessage, which
     * carries a WifiConfig, this entity goes to the given mac, has flag 1 and sets no check code.
     */
    public static ProtocolEntity createParamConfig(String deviceId, String mac, WifiConfigRequest wifiConfigRequest) {
        ProtocolEntity entity;
        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(wifiConfigRequest).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind1);
            entity.setSubCmd(ByteCodes.Mode9);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * First Kind2 builder: the LedListRequest JSON goes out with sub-command Mode1.
     */
    public static ProtocolEntity createUpdateInfo(String deviceId, String mac, LedListRequest ledListRequest) {
        ProtocolEntity entity;
        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(ledListRequest).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind2);
            entity.setSubCmd(ByteCodes.Mode1);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Sends the PageRequest2 as JSON under Kind3/Mode1. The separate PageRequest type goes through
     * createPlayControl under Kind4/Mode5 instead, so the two beans do not share a command.
     */
    public static ProtocolEntity createDataPayload(String deviceId, String mac, PageRequest2 pageRequest2) {
        ProtocolEntity entity;
        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(pageRequest2).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind3);
            entity.setSubCmd(ByteCodes.Mode1);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Bodyless Kind2/Mode2 request. createStateInfo uses the next sub-command, Mode3, and carries
     * a LampControlRequest body.
     */
    public static ProtocolEntity createStateRequest(String deviceId, String mac) {
        ProtocolEntity entity = new ProtocolEntity();
        entity.setBody(null);
        entity.setCmd(ByteCodes.Kind2);
        entity.setSubCmd(ByteCodes.Mode2);
        entity.setFlag((byte) 1);
        entity.setSrcMac(deviceId);
        entity.setDestMac(mac);
        return entity;
    }

    /**
     * Sends the LampControlRequest as JSON under Kind2/Mode3 with flag 1.
     */
    public static ProtocolEntity createStateInfo(String deviceId, String mac, LampControlRequest lampControlRequest) {
        ProtocolEntity entity;
        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(lampControlRequest).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind2);
            entity.setSubCmd(ByteCodes.Mode3);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);

        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Bodyless Kind2/Mode4 request with flag 1.
     */
    public static ProtocolEntity createDisableRequest(String deviceId, String mac) {
        ProtocolEntity entity = new ProtocolEntity();
        entity.setBody(null);
        entity.setCmd(ByteCodes.Kind2);
        entity.setSubCmd(ByteCodes.Mode4);
        entity.setFlag((byte) 1);
        entity.setSrcMac(deviceId);
        entity.setDestMac(mac);
        return entity;
    }

    /**
     * Sends the SceneListRequest as JSON under Kind2/Mode6. The three scene-related beans use
     * neighbouring Kind2 sub-commands: SceneItemBean on Mode5 via createBrightnessInfo, the list
     * here on Mode6, and SceneRequest on Mode7 via createProgramInfo.
     */
    public static ProtocolEntity createScheduleConfig(String deviceId, String mac, SceneListRequest sceneListRequest) {
        ProtocolEntity entity;
        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(sceneListRequest).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind2);
            entity.setSubCmd(ByteCodes.Mode6);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Carries a single SceneItemBean as JSON under Kind2/Mode5.
     */
    public static ProtocolEntity createBrightnessInfo(String deviceId, String mac, SceneItemBean sceneItemBean) {
        ProtocolEntity entity;
        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(sceneItemBean).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind2);
            entity.setSubCmd(ByteCodes.Mode5);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Sends the ManualRequest as JSON under Kind3/Mode7, the highest Kind3 sub-command used in
     * this class.
     */
    public static ProtocolEntity createChannelConfig(String deviceId, String mac, ManualRequest manualRequest) {
        ProtocolEntity entity;
        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(manualRequest).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind3);
            entity.setSubCmd(ByteCodes.Mode7);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Sends the MusicEffectRequest as JSON under Kind3/Mode3.
     */
    public static ProtocolEntity createLayoutInfo(String deviceId, String mac, MusicEffectRequest musicEffectRequest) {
        ProtocolEntity entity;
        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(musicEffectRequest).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind3);
            entity.setSubCmd(ByteCodes.Mode3);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Sends the MusicDeleteRequest as JSON under Kind4/Mode2. It sits next to createDeviceInfo,
     * which sends a MusicListRequest on Kind4/Mode1.
     */
    public static ProtocolEntity createScreenData(String deviceId, String mac, MusicDeleteRequest musicDeleteRequest) {
        ProtocolEntity entity;
        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(musicDeleteRequest).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind4);
            entity.setSubCmd(ByteCodes.Mode2);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Sends the MediaSettingRequest as JSON under Kind3/Mode6. The companion MediaOperateRequest
     * goes out on Mode5 through createTextPayload.
     */
    public static ProtocolEntity createImagePayload(String deviceId, String mac, MediaSettingRequest mediaSettingRequest) {
        ProtocolEntity entity;
        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(mediaSettingRequest).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind3);
            entity.setSubCmd(ByteCodes.Mode6);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Sends the MediaOperateRequest as JSON under Kind3/Mode5 with flag 1.
     */
    public static ProtocolEntity createTextPayload(String deviceId, String mac, MediaOperateRequest mediaOperateRequest) {
        ProtocolEntity entity;
        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(mediaOperateRequest).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind3);
            entity.setSubCmd(ByteCodes.Mode5);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Sends the MusicListRequest as JSON under Kind4/Mode1.
     */
    public static ProtocolEntity createDeviceInfo(String deviceId, String mac, MusicListRequest musicListRequest) {
        ProtocolEntity entity;
        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(musicListRequest).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind4);
            entity.setSubCmd(ByteCodes.Mode1);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Bodyless Kind4/Mode3 request with flag 1.
     */
    public static ProtocolEntity createPowerRequest(String deviceId, String mac) {
        ProtocolEntity entity = new ProtocolEntity();
        entity.setBody(null);
        entity.setCmd(ByteCodes.Kind4);
        entity.setSubCmd(ByteCodes.Mode3);
        entity.setFlag((byte) 1);
        entity.setSrcMac(deviceId);
        entity.setDestMac(mac);
        return entity;
    }

    /**
     * Bodyless Kind4/Mode4 request; apart from the sub-command it is the same as
     * createPowerRequest.
     */
    public static ProtocolEntity createRebootRequest(String deviceId, String mac) {
        ProtocolEntity entity = new ProtocolEntity();
        entity.setBody(null);
        entity.setCmd(ByteCodes.Kind4);
        entity.setSubCmd(ByteCodes.Mode4);
        entity.setFlag((byte) 1);
        entity.setSrcMac(deviceId);
        entity.setDestMac(mac);
        return entity;
    }

    /**
     * Sends the SceneRequest as JSON under Kind2/Mode7, the highest Kind2 sub-command used in this
     * class.
     */
    public static ProtocolEntity createProgramInfo(String deviceId, String mac, SceneRequest sceneRequest) {
        ProtocolEntity entity;
        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(sceneRequest).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind2);
            entity.setSubCmd(ByteCodes.Mode7);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Sends the BoxSetting as JSON under Kind1/Mode10, the highest Kind1 sub-command used in this
     * class. Mode9 belongs to createParamConfig.
     */
    public static ProtocolEntity createPowerSetting(String deviceId, String mac, BoxSetting boxSetting) {
        ProtocolEntity entity;
        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(boxSetting).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind1);
            entity.setSubCmd(ByteCodes.Mode10);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Sends the PageRequest as JSON under Kind4/Mode5 with flag 1.
     */
    public static ProtocolEntity createPlayControl(String deviceId, String mac, PageRequest pageRequest) {
        ProtocolEntity entity;
        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(pageRequest).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind4);
            entity.setSubCmd(ByteCodes.Mode5);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Sends the ExtFileOperateRequest as JSON under Kind4/Mode6. Everything in the bean goes into
     * one body, whose size is the encoded length of the whole JSON text.
     */
    public static ProtocolEntity createFileTransfer(String deviceId, String mac, ExtFileOperateRequest extFileOperateRequest) {
        ProtocolEntity entity;

        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(extFileOperateRequest).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind4);
            entity.setSubCmd(ByteCodes.Mode6);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * First Kind5 builder: a bodyless Mode1 request with flag 1.
     */
    public static ProtocolEntity createTimerRequest(String deviceId, String mac) {
        ProtocolEntity entity = new ProtocolEntity();
        entity.setBody(null);
        entity.setCmd(ByteCodes.Kind5);
        entity.setSubCmd(ByteCodes.Mode1);
        entity.setFlag((byte) 1);
        entity.setSrcMac(deviceId);
        entity.setDestMac(mac);
        return entity;
    }

    /**
     * Sends the GroupBinding as JSON under Kind5/Mode2.
     */
    public static ProtocolEntity createTimerSetting(String deviceId, String mac, GroupBinding groupBinding) {
        ProtocolEntity entity;
        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(groupBinding).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind5);
            entity.setSubCmd(ByteCodes.Mode2);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Sends the DeviceInfoList as JSON under Kind5/Mode3, the last sub-command used for Kind5. As
     * with the other builders that carry a bean, the result is null if encoding fails.
     */
    public static ProtocolEntity createTimerStatus(String deviceId, String mac, DeviceInfoList deviceInfoList) {
        ProtocolEntity entity;
        try {
            entity = new ProtocolEntity();
            entity.setBody(JsonUtil.getInstance().toJson(deviceInfoList).getBytes(getEncoding()));
            entity.setCmd(ByteCodes.Kind5);
            entity.setSubCmd(ByteCodes.Mode3);
            entity.setFlag((byte) 1);
            entity.setSrcMac(deviceId);
            entity.setDestMac(mac);
        } catch (UnsupportedEncodingException e) {
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }
}
