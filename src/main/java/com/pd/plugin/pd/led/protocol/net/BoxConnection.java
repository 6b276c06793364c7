/*
 * Keeps one NioClient-backed connection per KeyObject in a process-wide map and routes outgoing
 * byte arrays to it. The static send and ensureConnection look up a connection by key and create
 * and register one when none exists; construction starts connecting at once. send then either
 * replaces the client's pending queue or appends to it. When the callback is the application
 * object, connect first checks that Wi-Fi is up and that the box IP has the same prefix as the
 * local IP up to the last dot, and otherwise reports status 2 through onDeviceDetail and stops.
 * disconnect and disconnectAll stop each client before dropping its map entry.
 */
package com.pd.plugin.pd.led.protocol.net;

import com.pd.plugin.pd.led.LedLightApplication;
import com.pd.plugin.pd.led.callback.ControlCallback;
import com.pd.plugin.pd.led.util.LogUtil;
import com.pd.plugin.pd.led.util.NetworkUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BoxConnection {
    String logTag = this.getClass().getSimpleName();
    KeyObject address;

    //1:上下文
    ControlCallback callback;
    //2:唯一性客户端
    NioClient client;

    /**
     * This static registry is shared by all callers; the lookups below scan its entries with
     * equals, so KeyObject equality decides which connection is reused.
     */
    private static ConcurrentHashMap<KeyObject, BoxConnection> connections = new ConcurrentHashMap<>(32);

    // 重连次数
    int retryCount = 0;

    /**
     * Construction has a side effect: connect(1) runs immediately, so creating an instance may
     * start an IO thread or report a Wi-Fi or subnet failure before register is ever called.
     */
    public BoxConnection(KeyObject p, ControlCallback callback){
        this.address = p;
        this.callback = callback;
        connect(1);
    }

    /**
     * 注册唯一连接对象, KEY为唯一性键值组合
     * @param key 键
     * @param cnn 连接对象
     */
    public static void register(KeyObject key, BoxConnection cnn){
        // 面对会触发多次登录的情况
        if (isRegistered(key)){
            return;
        }
        // This line is reached only for a key not yet present, so an existing entry is never
        // replaced by a later registration.
        connections.put(key, cnn);
    }

    public static boolean isRegistered(KeyObject obj){
        // The scan uses equals on each key rather than containsKey, so the result depends on
        // KeyObject.equals alone and not on its hashCode.
        Iterator<KeyObject> keys = connections.keySet().iterator();
        while (keys.hasNext()){
            KeyObject tmp = keys.next();
            if (tmp.equals(obj)){
                return true;
            }
        }
        return false;
    }

    /**
     * 根据键获取连接对象
     * @param key 键
     * @return 连接对象
     */
    public static BoxConnection getConnection(KeyObject key){
        Set<Map.Entry<KeyObject, BoxConnection>> sets = connections.entrySet();
        for (Map.Entry<KeyObject, BoxConnection> s : sets){
            KeyObject studentID1 = s.getKey();
            if (studentID1.equals(key)){
                return s.getValue();
            }
        }

        return null;
    }

    /**
     * 断开该连接并移除
     */
    public static void disconnect(KeyObject kb){
        if (isRegistered(kb)){
            // The client's IO thread is interrupted before the entry is removed, so the key no
            // longer maps to a live client.
            getConnection(kb).stopClient();
            connections.remove(kb);
        }
    }

    public static void disconnectAll(){
        for (BoxConnection b : connections.values()){
            b.stopClient();
        }
        connections.clear();
    }

    public void connect(int modeType){
        // The Wi-Fi and subnet checks run only when the callback is a LedLightApplication; any
        // other callback, or null, goes straight to starting the client.
        if (callback!=null&&callback instanceof LedLightApplication){
            if (!NetworkUtil.isWifiConnected((LedLightApplication)callback)){
                if (callback!=null) {
                    callback.onDeviceDetail(address.serverIp, address.port,
                            2, "WIFI没有连接上");
                }
                return;
            }
            String localIp = NetworkUtil.getLocalIpAddress((LedLightApplication) callback);
            // An empty local IP, a local IP without a dot, or a box IP without a dot skips the
            // subnet test and lets the connection go ahead.
            if (!localIp.isEmpty() && localIp.contains(".")){
                boolean isInSegment = false;
                if (!address.serverIp.isEmpty() && address.serverIp.contains(".")) {
                    // Each prefix is the text before the last dot. For example, local A.B.C.20 and
                    // box A.B.C.5 both give A.B.C and the connection continues, while a box at
                    // A.B.D.5 gives A.B.D and is rejected.
                    String localPre = localIp.substring(0, localIp.lastIndexOf("."));
                    String boxPre = address.serverIp.substring(0, address.serverIp.lastIndexOf("."));
                    isInSegment = localPre.equalsIgnoreCase(boxPre);
                    if (!isInSegment){
                        if(callback!=null) {
                            callback.onDeviceDetail(address.serverIp, address.port,
                                    2, "不在同一个网段 localPre="
                                            + localPre + " boxPre=" + boxPre);
                        }
                        return;
                    }
                }
            }
        }
        retryCount = 0;
        // The NioClient is created once per connection and then reused; its startClient does
        // nothing unless the client is in its closed state.
        if (client == null){
            client = new NioClient(address.serverIp, address.port,
                    new ConnectListener(this, modeType), callback);
            client.startClient();
        } else {
            client.startClient();
        }
    }

    /**
     * 发送信息，加入发送队列
     * @param reFlag 为 true 时清空队列后发送，为 false 时追加到队列
     */
    public static void send(byte[] msg, KeyObject kb, ControlCallback ctrlCallback, Object ...reFlag){
        BoxConnection conn = getConnection(kb);
        if (conn == null){
            conn = new BoxConnection(kb, ctrlCallback);
            register(kb, conn);
        }
        boolean value = true;
        // reFlag defaults to true, so with no extra argument the queue is cleared before this
        // message is added; passing false appends instead. A first argument that is not a Boolean
        // fails the cast.
        if (reFlag != null && reFlag.length > 0){
            value = (boolean)reFlag[0];
        }
        // client is still null only when the constructor's connect returned early on the Wi-Fi or
        // subnet check. The message is then dropped and the key unregistered, so the next send
        // builds a fresh connection.
        if (conn.client == null){
            // 客户端未创建, 注销这个连接
            LogUtil.logDebug("", "ptc.nioClient is null");
            disconnect(kb);
        } else {
            if (value){
                conn.client.sendBytes(msg);
            } else {
                conn.client.queueBytes(msg);
            }
        }
    }

    public static void ensureConnection(KeyObject kb, ControlCallback ctrlCallback){
        BoxConnection conn = getConnection(kb);
        if (conn == null){
            // Unlike send, this only creates and registers a connection; an existing one is left
            // as it is, whatever its client's state.
            register(kb, new BoxConnection(kb, ctrlCallback));
        }
    }

    private void stopClient(){
        if (client != null){
            client.stopClient();
        }
    }
}
