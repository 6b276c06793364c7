/*
 * Builds light-control request packets with PacketBuilder and passes each one to the application's
 * sendEntity, always with the same fixed string and AppConfig.defaultMac. The page and sync
 * requests pass false to sendEntity, while the two music-effect requests pass true.
 */
package com.pd.plugin.pd.led.control;

import android.text.TextUtils;

import com.pd.led.box.bean.protocol.MusicEffectRequest;
import com.pd.led.box.bean.protocol.PageRequest2;
import com.pd.led.box.packet.PacketBuilder;
import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.model.Song;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.LogUtil;

/**
 * 对灯控模块的指令进行封装
 */

public class LightProtocolSender {

    private LedLightApplication application;

    public LightProtocolSender(LedLightApplication in)
    {
        this.application=in;
    }

    /**
     * 发送protocolEntity
     */
    public void sendIndex(int index){
        // Asks for one page of 20 items, with index passed unchanged as the page number.
        PageRequest2 pageRequest =new PageRequest2();

        pageRequest.setPageSize(20);
        pageRequest.setPageNum(index);

        ProtocolEntity entity = PacketBuilder.createDataPayload("000000000000", AppConfig.defaultMac, pageRequest);

        application.sendEntity(entity, false);
    }


    public void sendDeviceQuery(Song song){
        // song must not be null. Only its music id is sent, and no effect id is set.
        MusicEffectRequest musicEffectRequest = new MusicEffectRequest();

        musicEffectRequest.setMusicId(song.getMusicId());

        ProtocolEntity entity = PacketBuilder.createLayoutInfo("000000000000", AppConfig.defaultMac, musicEffectRequest);

        application.sendEntity(entity, true);
    }

    /**
     * Sends the same packet type as sendDeviceQuery, plus instruction as the effect id.
     */
    public void sendDeviceValue(Song song,int instruction){
        MusicEffectRequest musicEffectRequest = new MusicEffectRequest();

        musicEffectRequest.setMusicId(song.getMusicId());

        musicEffectRequest.setEffectId(instruction);

        ProtocolEntity entity = PacketBuilder.createLayoutInfo("000000000000", AppConfig.defaultMac, musicEffectRequest);

        application.sendEntity(entity, true);
    }

    /**
     * 发送查询所有ip指令
     */
    public void sendQueryAll(){
        // The check is on AppConfig.defaultName. When it is null or empty, an error is logged and
        // no request is sent.
        if (TextUtils.isEmpty(AppConfig.defaultName)) {
            LogUtil.logError(getClass().getSimpleName(), "\u76ee\u6807\u7684IP\u4e3a\u7a7a");
            return;
        }



        ProtocolEntity request = PacketBuilder.createSyncRequest("000000000000", AppConfig.defaultMac);

        application.sendEntity(request, false);
    }
}
