/*
 * Key made of a server IP and a port: two keys are equal when both ports match and both IPs match,
 * where a null IP equals only another null IP.
 */
package com.pd.plugin.pd.led.protocol.net;

/**
 * 中控连接的键：IP 与端口相同即为同一连接
 */
public class KeyObject {
    public String serverIp;
    public int port;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KeyObject)) {
            return false;
        }
        KeyObject other = (KeyObject) o;
        return port == other.port
                && (serverIp == null ? other.serverIp == null : serverIp.equals(other.serverIp));
    }

    @Override
    public int hashCode() {
        // Equal keys give equal hashes; for example, a null IP with port 9004 hashes to 9004.
        return 31 * (serverIp == null ? 0 : serverIp.hashCode()) + port;
    }

    @Override
    public String toString() {
        return serverIp + ":" + port;
    }
}
