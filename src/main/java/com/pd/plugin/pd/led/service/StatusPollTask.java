/*
 * TimerTask that calls DeviceStatusService.pollDevices on the timer thread each time the service's
 * schedule fires.
 */
package com.pd.plugin.pd.led.service;

import java.util.TimerTask;

class StatusPollTask extends TimerTask {

    final DeviceStatusService service;

    StatusPollTask(DeviceStatusService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.pollDevices();
    }

}
