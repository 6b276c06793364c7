/*
 * Turns three plugin control actions into calls on DeviceStatusService. Start copies the device
 * list and phone string extras, under the same keys, into a start command. Pause sets the paused
 * flag on the running instance through its static weak reference, and stop stops the service. Any
 * other action is ignored.
 */
package com.pd.plugin.pd.led.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pd.plugin.device.DeviceInfo;
import com.pd.plugin.pd.led.service.DeviceStatusService;

import java.util.ArrayList;

public class PluginBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.pd.plugin.pd.led.start")){
            Intent startIntent = new Intent(context, DeviceStatusService.class);
            ArrayList<DeviceInfo> listData = intent.getParcelableArrayListExtra("listKeyName");
            String strData = intent.getStringExtra("phoneKeyName");
            startIntent.putExtra("listKeyName", listData);
            startIntent.putExtra("phoneKeyName", strData);
            context.startService(startIntent);
        }else if (action.equals("com.pd.plugin.pd.led.pause")){
            // The static field is nulled in onDestroy and the referent can be cleared, so a pause
            // with no live service is dropped.
            if(DeviceStatusService.instance != null && DeviceStatusService.instance.get() != null){
                DeviceStatusService.instance.get().setPaused(true);
            }
        }else if(action.equals("com.pd.plugin.pd.led.stop")){
            Intent stopIntent = new Intent(context, DeviceStatusService.class);
            context.stopService(stopIntent);
        }
    }
}
