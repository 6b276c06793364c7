/*
 * Timer job that sends the owner's prebuilt heartbeat entity on each tick, or cancels the owner's
 * timer when no application is set.
 */
package com.pd.plugin.pd.led.control;

import java.util.TimerTask;

class HeartBeatTask extends TimerTask {

	final HeartBeatTimer owner;

	HeartBeatTask(HeartBeatTimer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.app == null) {
			this.owner.timer.cancel();
		} else {
			this.owner.app.sendEntity(this.owner.heartBeatEntity, true);
		}
	}
	
}
