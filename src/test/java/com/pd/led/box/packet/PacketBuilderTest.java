/*
 * Round-trips protocol frames through ProtocolEntity. frame() builds a Set_Name box setting with
 * PacketBuilder and serialises it. Each test parses the bytes with setBytes and checks the header
 * fields, body, checksum, where the extension goes, and what happens with damaged or short input.
 * The last test decodes a reply body into ApiResponse through JsonUtil with a Gson TypeToken.
 */
package com.pd.led.box.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.reflect.TypeToken;
import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.BoxSetting;
import com.pd.led.box.bean.protocol.DeviceInfoHolder;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.JsonUtil;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PacketBuilderTest {

    private static byte[] frame() {
        BoxSetting setting = new BoxSetting();
        setting.setType(EnumBox.eBoxSettingType.Set_Name);
        setting.setName("Box");
        ProtocolEntity entity = PacketBuilder.createPowerSetting("000000000000", "a000004f784b", setting);
        // The check code is set before getBytes so that the serialised frame carries it.
        entity.setCheckCode(ProtocolEntity.CHECKCODE);
        return entity.getBytes();
    }

    @Test
    public void requestSurvivesTheWire() {
        byte[] bytes = frame();
        ProtocolEntity parsed = new ProtocolEntity();
        parsed.setBytes(bytes, 0);

        // The parsed length field must equal the whole frame size, and serialising the parsed
        // entity again must give back the same bytes.
        assertEquals(bytes.length, parsed.getLen());
        assertEquals(ByteCodes.Kind1, parsed.getCmd());
        assertEquals(ByteCodes.Mode10, parsed.getSubCmd());
        assertEquals(1, parsed.getFlag());
        assertEquals("000000000000", parsed.getSrcMac());
        assertEquals("a000004f784b", parsed.getDestMac());
        // The body is the setting as JSON, with the enum written as its numeric value.
        assertEquals("{\"type\":" + EnumBox.eBoxSettingType.Set_Name.value() + ",\"name\":\"Box\"}",
                new String(parsed.getBody(), StandardCharsets.UTF_8));
        assertEquals(ProtocolEntity.countCheckSum(bytes), parsed.getChecksum());
        assertArrayEquals(bytes, parsed.getBytes());
    }

    @Test
    public void extensionLiesBeforeTheBody() {
        ProtocolEntity entity = new ProtocolEntity();
        entity.setBytes(frame(), 0);
        // The flag is marked as used before the extension is attached, and the frame is then
        // rebuilt with the extension.
        entity.setFlag(entity.setFlagIsUsed(entity.getFlag()));
        entity.setExtension(new byte[]{7, 8});
        byte[] bytes = entity.getBytes();
        ProtocolEntity parsed = new ProtocolEntity();
        parsed.setBytes(bytes, 0);
        // With a two-byte extension, the frame comes out three bytes longer than the header plus
        // the body.
        assertEquals(bytes.length, ProtocolEntity.SIZE + 3 + entity.getBody().length);
        assertArrayEquals(entity.getBody(), parsed.getBody());
        assertArrayEquals(entity.getExtension(), parsed.getExtension());
    }

    @Test
    public void badFramesAreRefused() {
        byte[] bytes = frame();
        // Changing the last byte breaks the checksum, and the test expects the parser to leave the
        // checksum at 0.
        bytes[bytes.length - 1]++;
        ProtocolEntity parsed = new ProtocolEntity();
        parsed.setBytes(bytes, 0);
        assertEquals(0, parsed.getChecksum());

        try {
            // A buffer one byte shorter than the header must make setBytes throw
            // ArrayIndexOutOfBoundsException.
            new ProtocolEntity().setBytes(new byte[ProtocolEntity.SIZE - 1], 0);
            fail("a buffer shorter than the header is read");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void replyBodyIsReadAsApiResponse() {
        byte[] body = "{\"code\":1,\"msg\":\"ok\",\"data\":{\"deviceInfo\":{\"id\":\"box-1\",\"name\":\"Box\"}}}"
                .getBytes(StandardCharsets.UTF_8);
        ApiResponse<DeviceInfoHolder> response = JsonUtil.getInstance()
                .fromBytesResponse(body, new TypeToken<ApiResponse<DeviceInfoHolder>>() {});
        assertEquals(1, response.getCode());
        assertEquals("ok", response.getMsg());
        assertEquals("box-1", response.getData().getDeviceInfo().getId());

        ApiResponse<DeviceInfoHolder> failed = JsonUtil.getInstance()
                .fromBytesResponse("{\"code\":-100}".getBytes(StandardCharsets.UTF_8),
                        new TypeToken<ApiResponse<DeviceInfoHolder>>() {});
        // The test expects code -100 to equal the Not_Login status value, and a reply without data
        // to give null data.
        assertEquals(EnumBox.eStatus.Not_Login.value(), failed.getCode());
        assertNull(failed.getData());
    }
}
