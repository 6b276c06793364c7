/*
 * Keeps one non-blocking TCP connection to the box on its own IoThread, queues outgoing byte
 * buffers and turns incoming frames into ProtocolEntity events. startClient spawns an IoThread
 * that opens a SocketChannel and a Selector, registers for connect and then loops on select.
 * Inside the loop, handleConnect switches to reading, handleWrite drains writeQueue, and
 * handleRead splits the stream with a PacketBuffer attached to the key. Other threads add data
 * through sendBytes, queueBytes or queueBuffer and wake the selector; the volatile state and
 * ioThread fields are shared between those callers, stopClient and the IO thread. Any exception
 * ends the loop, and the finally block closes the channel, then clears the queue and resets the
 * state when run by the current thread.
 */
package com.pd.plugin.pd.led.protocol.net;

import com.pd.led.box.bean.protocol.ApiResponse;
import com.pd.led.box.bean.protocol.DeviceStatus;
import com.pd.led.box.common.ByteCodes;
import com.pd.led.box.common.EnumBox;
import com.pd.plugin.pd.led.callback.ControlCallback;
import com.pd.plugin.pd.led.event.BoxEvent;
import com.pd.plugin.pd.led.protocol.ByteUtils;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;
import com.pd.plugin.pd.led.util.JsonUtil;
import com.pd.plugin.pd.led.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public class NioClient {

    /**
     * The IO thread calls every method of this listener, so a slow implementation delays select
     * and all traffic on this connection.
     */
    public static interface ConnectionListener {

        /**
         * 连接结果
         */
        void onConnectResult(boolean success);

        /**
         * 发送指令成功
         */
        void onDataSent(InetSocketAddress adr, int byteCount);

        /**
         * 发送指令失败
         */
        void onSendFailed(InetSocketAddress adr);
    }

    // 接收通知
    private ConnectionListener listener;
    /**
     * The callback is held weakly so this client does not keep it alive. Each use checks get() and
     * skips the call once it is cleared, and the reference is null when the address-only
     * constructor was used.
     */
    private WeakReference<ControlCallback> callbackRef;
    // 目标地址
    private InetSocketAddress address;
    /**
     * The IO thread sets this when it opens its selector; wakeSelector uses it only while the
     * state is connected.
     */
    private Selector selector;
    // 状态定义
    private volatile int state;
    private static final int STATE_CLOSED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    /**
     * startClient replaces this reference and stopClient clears it; the IO thread's finally block
     * compares it with itself to decide whether it is still the current thread.
     */
    private volatile IoThread ioThread;
    // 接收缓冲区
    private ByteBuffer readBuffer;
    // 等待发送的数据序列
    private LinkedBlockingQueue<ByteBuffer> writeQueue;
    private String ip;
    private int port;
    /**
     * These times in milliseconds (last write event, last read event, first start) feed the IO
     * loop's stale-reply check.
     */
    private long lastWriteTime = 0;
    private long lastReadTime = 0;
    private long connectTime = 0;

    // 是否自动重连
    private boolean autoConnect = true;
    /**
     * ip and port are also kept as plain fields, for callback reports and as the device IP stamped
     * on each received entity.
     */
    public NioClient(String ip, int port,
                     ConnectionListener listener, ControlCallback ctrlCallback) {

        this(new InetSocketAddress(ip, port), listener);
        this.ip = ip;
        this.port = port;
        this.callbackRef = new WeakReference<>(ctrlCallback);
    }
    public NioClient(InetSocketAddress address, ConnectionListener listener){
        ioThread = null;
        writeQueue = new LinkedBlockingQueue<ByteBuffer>();
        readBuffer = ByteBuffer.allocate(2048);
        this.address = address;
        this.listener = listener;
        setState(STATE_CLOSED);
    }
    private void setState(int state){
        this.state = state;
    }

    /**
     * 启动连接
     */
    public void startClient() {
        // The call returns without effect while the client is connecting or connected.
        if(state != STATE_CLOSED){
            return;
        }
        ioThread = new IoThread();
        ioThread.start();
    }
    public synchronized void sendBytes(byte[] msg) {
        // Pending messages are discarded first, so this message replaces whatever was still
        // waiting to be sent.
        writeQueue.clear();
        queueBuffer(ByteBuffer.wrap(msg));
    }
    public void queueBytes(byte[] msg) {
        queueBuffer(ByteBuffer.wrap(msg));
    }
    /**
     * The message is appended without blocking, since the queue was created without a capacity
     * bound.
     */
    public void queueBuffer(ByteBuffer msg) {
        writeQueue.offer(msg);
        // When closed, the message still stays queued for a later connection; the callback is
        // told, and with debug on the packet is decoded for the log.
        if(state == STATE_CLOSED){
            if(callbackRef!=null && callbackRef.get()!=null) {
                // 未连接时通知回调
                callbackRef.get().onDeviceDetail(ip, port, 0, "当前未连接上中控");

                if (LogUtil.debug){
                        ProtocolEntity entity = new ProtocolEntity();
                        entity.setBytes(msg.array(), 0);
                        LogUtil.logDebug("NioClient", "当前未连接上中控 发送:" + entity.toString());
                }
            }
        }

        // The selector is woken only when connected; while connecting, the loop's 3-second select
        // timeout finds the queued data instead.
        if (this.state == STATE_CONNECTED) {
            wakeSelector();
        }
    }

    /**
     * 唤醒被注册进来的 CHANNEL 更改KEY
     */
    public void wakeSelector(){
        if (this.state == STATE_CONNECTED) {
            selector.wakeup();
        }
    }

    public void stopClient() {
        if(state == STATE_CLOSED){
            return;
        }
        // Interrupting makes a blocked select return at once; the loop then sees the interrupt,
        // throws, and its finally block closes the channel.
        if (ioThread != null && ioThread.isAlive()) {
            ioThread.interrupt();
        }
        // Clearing ioThread still lets the stopped thread count as current in its finally block,
        // unless startClient has already installed a new thread; in that case the old thread
        // closes only its own channel and selector.
        ioThread = null;
        state = STATE_CLOSED;
    }

    public class IoThread extends Thread {
        @Override
        public void run() {
            // connectTime is set only when it is 0 and reset only by a current thread's finally
            // block, so the 10-second grace period below counts from the start of the current
            // connection.
            if (connectTime == 0){
                connectTime = System.currentTimeMillis();
            }
            SocketChannel socketChannel = null;
            Selector selector = null;
            try {
                setState(STATE_CONNECTING);
                socketChannel = SocketChannel.open();
                socketChannel.configureBlocking(false);
                selector = Selector.open();
                // The field is published for wakeSelector, while the local copy is the one this
                // thread closes in finally.
                NioClient.this.selector = selector;
                //注册一个连接事件
                socketChannel.register(selector, SelectionKey.OP_CONNECT);
                //连接服务器
                socketChannel.connect(address);
                // 休眠用的时间
                final long SELECT_TIME = 3000L;
                // The timeout comes from AppConfig, and the stale check below uses twice this
                // value.
                final long DATA_SERVER_TIMEOUT_MILLIS = AppConfig.timeoutMillis;
                while (state != STATE_CLOSED) {
                    int select = selector.select(SELECT_TIME);
                    // Thread.interrupted clears the flag as it detects a stopClient call; throwing
                    // sends control to the finally block.
                    if (Thread.interrupted()) {
                        throw new InterruptedException(String.format(Locale.getDefault(),
                                "Thread[%d] has been Interrupted.", Thread.currentThread().getId()));
                    }
                    // The stale-reply check runs only on an idle select of a connected link that
                    // started more than 10 s ago. With a 5000 ms timeout, a last write at 20000
                    // and a last read at 9000 differ by 11000, which exceeds 10000, so the
                    // connection is dropped.
                    if (select == 0 && state == STATE_CONNECTED && (System.currentTimeMillis() - connectTime) > 10000L){
                        // 写入后长时间没有读到回复
                        if (lastWriteTime > lastReadTime && (lastWriteTime - lastReadTime) > DATA_SERVER_TIMEOUT_MILLIS * 2){
                            throw new IOException("Server NetWork Error,Long Time No Read WriteTime = " + lastWriteTime +
                                    " ReadTime = " + lastReadTime + " Time Diff = " + (lastWriteTime - lastReadTime) +
                                    " Now = " + System.currentTimeMillis());
                        }
                    }
                    Set<SelectionKey> keyset = selector.selectedKeys();
                    Iterator<SelectionKey> keyIterator = keyset.iterator();
                    while (keyIterator.hasNext()) {
                        SelectionKey key = keyIterator.next();
                        // The key must be removed from the selected set, or the selector would
                        // report it again on the next pass.
                        keyIterator.remove();
                        if (!key.isValid()) {
                            continue;
                        }
                        // The branches exclude each other, so a key that is both readable and
                        // writable is only read on this pass.
                        if (key.isConnectable()) {
                            handleConnect(key);
                        } else if (key.isReadable()) {
                            handleRead(key);
                            lastReadTime = System.currentTimeMillis();
                        } else if (key.isWritable()) {
                            handleWrite(key);
                            lastWriteTime = System.currentTimeMillis();
                        }
                    }

                    // Pending data switches the interest to write only, so reads wait until
                    // handleWrite empties the queue and restores read interest.
                    if (!writeQueue.isEmpty() && selector != null) {
                        socketChannel.keyFor(selector).interestOps(SelectionKey.OP_WRITE);
                    }
                }
            } catch (IOException e) {
                // 连接结束, 由 finally 清理
            } catch (InterruptedException e) {
                // 线程被中断, 由 finally 清理
            } catch (Exception e) {
                // 其他异常, 由 finally 清理
            } finally {
                // Only the current thread resets the shared state; a thread left over from before a
                // restart closes just its own channel and selector.
                boolean current = ioThread == null || ioThread == this;
                // 通知关闭了
                if(current && state != STATE_CLOSED) {
                    // A lost connection is reported with status 0 and an empty message, and only
                    // when the callback itself says it is connected.
                    if (callbackRef != null && callbackRef.get() != null&&callbackRef.get().isConnected()) {
                        callbackRef.get().onDeviceDetail(ip, port, 0, "");
                    }
                }
                // Only the current thread resets connectTime, so the next start begins a new grace
                // period.
                if (current) {
                    connectTime = 0;
                }
                if (socketChannel != null) {
                    if (selector != null) {
                        // The key is cancelled before the channel closes, so the channel is
                        // removed from this thread's selector.
                        SelectionKey key = socketChannel.keyFor(selector);
                        if (key != null) {
                            key.cancel();
                        }
                    }
                    if (socketChannel != null) {
                        try {
                            socketChannel.close();
                        } catch (IOException e) {
                        }
                    }
                }
                if (selector != null) {
                    try {
                        // Errors while closing are ignored because the thread is ending anyway.
                        selector.close();
                    } catch (IOException e) {
                    }
                }
                // Pending writes are discarded when the current thread closes, so nothing carries
                // over into a restarted connection.
                if (current) {
                    writeQueue.clear();
                    setState(STATE_CLOSED);
                }
            }
        }

        public IoThread() {

        }

        /**
         * 读取数据, 交给 PacketBuffer 处理粘包断包, 再逐个处理完整的数据包
         */
        @SuppressWarnings("Duplicates")
        private void handleRead(SelectionKey key) throws IOException{
            //返回为之创建此键的通道。
            SocketChannel sc = (SocketChannel) key.channel();

            //是处理沾包断包的关键
            PacketBuffer pbuf = (PacketBuffer)key.attachment();
            // A fresh buffer is allocated for each readable event, sized by the PacketBuffer that
            // handleConnect attached to the key.
            ByteBuffer readBuffer = ByteBuffer.allocate(pbuf.getBufferSize());
            //从通道读数据到缓冲区
            int readBytesNum = 0;
            // Reading continues until the channel has no more data (0) or the peer has closed it
            // (-1). Each chunk is copied into an array of exactly the bytes read before the buffer
            // is cleared for the next read.
            while((readBytesNum = sc.read(readBuffer)) > 0) {
                key.interestOps(SelectionKey.OP_READ);
                byte[] once = new byte[readBuffer.position()];
                System.arraycopy(readBuffer.array(), 0, once, 0, once.length);
                ((Buffer) readBuffer).flip();
                ((Buffer) readBuffer).clear();

                pbuf.appendData(once);
                // One chunk can produce zero, one or several packets, depending on how many
                // PacketBuffer can complete.
                List<byte[]> take_packets = pbuf.takePackets();
                if(take_packets != null && take_packets.size() > 0){
                    for(byte[] echo :take_packets){
                        final short R_HEADER_LEN = 25;
                        // Packets shorter than the 25-byte header are skipped.
                        if (echo.length >= R_HEADER_LEN){
                            byte[] head = new byte[R_HEADER_LEN];
                            System.arraycopy(echo,0,head,0, head.length);

                            // 包头最后两个字节为协议标识
                            String tail = ByteUtils.bytesToHex(head, head.length-2, 2);
                            if (tail.equalsIgnoreCase("D5AD")){
                                // The total frame length is read from the first two header bytes.
                                short frameLen = ByteUtils.bytesToShort(head,0);
                                // Frames whose length is below the header size, or longer than the
                                // received packet, are skipped. For example, a 40-byte packet with
                                // frameLen 30 gives a 30-byte frame: the 25-byte header plus the
                                // next 5 bytes, and the last 10 bytes are ignored.
                                if (frameLen < head.length || frameLen > echo.length) {
                                    continue;
                                }
                                int rest = frameLen - head.length;
                                byte[] packet_decode = new byte[frameLen];//新建一个结构的包

                                int cur = 0;
                                System.arraycopy(echo, 0, packet_decode, 0, head.length);

                                int bufSize = rest - cur;
                                System.arraycopy(echo, head.length + cur, packet_decode, head.length + cur, bufSize);
                                cur+=bufSize;
                                if (cur == rest) {
                                    final ProtocolEntity entity = new ProtocolEntity();
                                    entity.setBytes(packet_decode,0);
                                    // The entity is stamped with this client's ip so subscribers
                                    // can tell which box sent it.
                                    entity.setDeviceIp(ip);

                                    ProtocolEntity notify = entity;
                                    // Every decoded frame is posted on the EventBus before any
                                    // command-specific handling.
                                    EventBus.getDefault().post(notify);

                                    // Kind1/Mode2 replies are parsed as a DeviceStatus response,
                                    // and successful data goes to onProtocol. The callback then
                                    // marks the device as connected and is asked to disconnect,
                                    // even when parsing failed.
                                    if (notify.getCmd() == ByteCodes.Kind1 &&
                                            notify.getSubCmd() == ByteCodes.Mode2) {
                                        if (null != callbackRef && null != callbackRef.get()) {
                                            ApiResponse<DeviceStatus> res = JsonUtil.getInstance().
                                                    fromBytesResponse(entity.getBody(), new BoxResponseToken(IoThread.this));
                                            if (res != null && res.isSuccess()) {
                                                DeviceStatus rep = res.getData();
                                                callbackRef.get().onProtocol(rep);
                                            }
                                            // 标志为已连接
                                            callbackRef.get().onDeviceFlag(ip, true);
                                            // 立即断开
                                            callbackRef.get().disconnect();
                                        }
                                    } else {
                                        // A body whose first byte is not '{' is not parsed, while
                                        // an empty body still goes to the parser. Only the codes
                                        // Not_Login, Device_Status_Update_Bluetooth and
                                        // Device_Status_Follow lead to an action; any other code
                                        // is ignored.
                                        if (null != callbackRef && null != callbackRef.get()) {
                                            // The older screens' replies (raw numbers, JSON lists) carry no reply code.
                                            ApiResponse<Object> res = entity.getBody().length > 0 && entity.getBody()[0] != '{' ? null : JsonUtil.getInstance().
                                                    fromBytesResponse(entity.getBody(),
                                                            new GenericResponseToken(IoThread.this));
                                            if (res != null) {
                                                if (res.getCode() == EnumBox.eStatus.Not_Login.value()) {
                                                    LogUtil.logDebug("NioClient", "Response:" + entity.toString() + " Need Login");
                                                    callbackRef.get().onDeviceNumber(ip, port);
                                                } else if (res.getCode() == EnumBox.eStatus.Device_Status_Update_Bluetooth.value()) {
                                                    LogUtil.logDebug("NioClient", "Response:" + entity.toString() + " Device Status Update Bluetooth");
                                                    EventBus.getDefault().post(new BoxEvent(BoxEvent.STATUS_UPDATE_BLUETOOTH));
                                                } else if (res.getCode() == EnumBox.eStatus.Device_Status_Follow.value()) {
                                                    LogUtil.logDebug("NioClient", "Response:" + entity.toString() + " Device Status Follow");
                                                    EventBus.getDefault().post(new BoxEvent(BoxEvent.STATUS_FOLLOW));
                                                }
                                            }
                                        }
                                    }
                                    // With debug on, a short cmd-subCmd label such as "3-7" is
                                    // posted for each received frame.
                                    if (LogUtil.debug){
                                        EventBus.getDefault().post(new BoxEvent(BoxEvent.DEBUG_RECEIVED, (int)entity.getCmd() + "-"
                                                + (int)entity.getSubCmd()));
                                    }
                                    LogUtil.logDebug("NioClient", "IO Msg Box To App Str:" + entity.toString()  + " Size = " + packet_decode.length + " HEX:"
                                            + ByteUtils.bytesToHex(packet_decode));
                                }
                            }
                        }
                    }
                }
            }
            //防止 长度为-1 时继续
            key.attach(pbuf);
            // Throwing on -1 only after processing means data read in the same call is delivered
            // before the loop's finally block closes the connection.
            if (readBytesNum == -1) {
                throw new IOException("Server Socket is Closed,Can Not Read Anything");
            }
        }

        private void handleConnect(SelectionKey key) throws IOException {
            SocketChannel socketChannel = (SocketChannel) key.channel();
            // isConnectionPending stays true while the non-blocking connect is in progress. If
            // finishConnect returns false, interest stays on connect and the next select tries
            // again.
            if (socketChannel.isConnectionPending()) { // 握手尚未完成时结束连接
                try {
                    if (socketChannel.finishConnect()) {

                        key.interestOps(SelectionKey.OP_READ);
                        // The state becomes connected only after read interest is set; from here
                        // on wakeSelector and the stale check take effect.
                        setState(STATE_CONNECTED);
                        if(listener != null) {
                            listener.onConnectResult(true);
                        }
                        if(callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onDeviceFlag(ip, true);

                        }
                    }
                } catch (IOException e) {
                    // 抛出异常表示已断开连接
                    setState(STATE_CLOSED);
                    // A failed connect is reported as the closed state plus
                    // onConnectResult(false), and rethrowing ends the IO loop.
                    if(listener != null) {
                        listener.onConnectResult(false);
                    }
                    throw e;
                }
            }

            //处理沾包断包
            PacketBuffer pbuf = new PacketBuffer();
            // handleRead expects this PacketBuffer on the key, and a new one replaces the old each
            // time this method runs.
            key.attach(pbuf);
        }


        private void handleWrite(SelectionKey key) throws IOException {
            SocketChannel socketChannel = (SocketChannel) key.channel();
            //消息发送的地方
            int writeBytesNum = 0;

            // 发送所有数据
            while(writeQueue.size() > 0) {
                // Buffers are written strictly in queue order, and the head buffer's position
                // records how far a partial write got.
                ByteBuffer writeBuffer = writeQueue.peek();
                try {
                    // A single write may not take the whole buffer; the buffer stays queued until
                    // all of it is written. onDataSent reports the byte count that was actually written.
                    writeBytesNum = socketChannel.write(writeBuffer);
                    if (LogUtil.debug){
                            ProtocolEntity entity = new ProtocolEntity();
                            entity.setBytes(writeBuffer.array(), 0);
                            LogUtil.logDebug("NioClient", "IO Msg App To Box Str: "  + entity.toString()  + " Size = " + writeBytesNum + " HEX:" + ByteUtils.bytesToHex(writeBuffer.array()));
                            if (LogUtil.debug){
                                EventBus.getDefault().post(new BoxEvent(BoxEvent.DEBUG_SENT, (int)entity.getCmd() + "-" + (int)entity.getSubCmd()));
                            }
                    }
                } catch (IOException e) {
                    // A write error is reported to the listener and rethrown, so the IO loop
                    // closes the connection.
                    if(listener != null) {
                        listener.onSendFailed(address);
                    }
                    throw e;
                }

                if(listener != null) {
                    listener.onDataSent(address, writeBytesNum);
                }
                if (writeBuffer.hasRemaining()) {
                    // Send buffer is full; keep OP_WRITE and continue on the next writable event.
                    return;
                }
                // A buffer leaves the queue only once it is fully written; then the loop moves on
                // to the next one.
                writeQueue.remove(writeBuffer);
            }
            // With the queue empty, interest goes back to read only, and the IO loop sets write
            // interest again when new data is queued.
            key.interestOps(SelectionKey.OP_READ);
        }
    }
}
