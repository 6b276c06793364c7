package com.pd.plugin.pd.led.protocol.net;

import java.net.InetSocketAddress;

/**
 * A failed connect is reported to the callback as a lost connection; the other callbacks are empty.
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
        if (!success) {
            connector.callback.onDeviceDetail(connector.address.serverIp, connector.address.port, 0, "连接中控失败");
        }
    }

    @Override
    public void onDataSent(InetSocketAddress target, int byteCount) {
    }

    @Override
    public void onSendFailed(InetSocketAddress address) {
    }
}
