package com.pd.plugin.pd.led.protocol.net;

import java.net.InetSocketAddress;

/**
 * All three callbacks are empty, so connect results and send failures trigger no retry here.
 */
class ConnectListener implements NioClient.ConnectionListener {
    private BoxConnection connector;
    private int retryMode;
    ConnectListener(BoxConnection connection, int modeType){
        connector = connection;
        retryMode = modeType;
    }
    @Override
    public void onConnectResult(boolean success) {
    }

    @Override
    public void onDataSent(InetSocketAddress target, int byteCount) {
    }

    @Override
    public void onSendFailed(InetSocketAddress address) {
    }
}
