/*
 * Forwards messages whose what code is 100 to the owner's onHandlerMessage, on the looper of the
 * constructing thread; other codes are ignored.
 */
package com.pd.plugin.pd.led.view;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
    final HandlerOwner listener;

    CallbackHandler(HandlerOwner listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                listener.onHandlerMessage();
                break;
        }
    }
}
