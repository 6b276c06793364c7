/*
 * Rebuilds whole frames from a byte stream that arrives in arbitrary pieces. appendData adds
 * received bytes to one pending buffer. takePackets then cuts off every complete frame, reading
 * each frame's length from its first two bytes, and keeps any trailing partial frame for the next
 * call. Both methods lock on the instance, so one thread can append while another takes.
 */
package com.pd.plugin.pd.led.protocol.net;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理 TCP 粘包断包：收到的数据先追加到缓冲区，再按帧头前两个字节（小端）的帧长切出完整的帧，
 * 不足一帧的部分留到下次
 */
public class PacketBuffer {
    private static final int BUFFER_SIZE = 2048;
    // 帧头长度，帧长小于它时数据无法再对齐，丢弃缓冲区
    private static final int HEADER_LEN = 25;

    private ByteArrayOutputStream pending = new ByteArrayOutputStream(BUFFER_SIZE);

    public int getBufferSize() {
        return BUFFER_SIZE;
    }

    public synchronized void appendData(byte[] data) {
        if (data != null) {
            pending.write(data, 0, data.length);
        }
    }

    /**
     * 取出缓冲区中所有完整的帧
     */
    public synchronized List<byte[]> takePackets() {
        List<byte[]> packets = new ArrayList<>();
        byte[] data = pending.toByteArray();
        int pos = 0;
        while (data.length - pos >= 2) {
            // Low byte first: bytes 0x1E then 0x00 give 30, and that length counts the whole
            // frame, including these two bytes.
            int frameLen = (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8);
            if (frameLen < HEADER_LEN) {
                // A length below the header size means the stream is out of step, so moving pos to
                // the end makes the reset below drop all buffered bytes.
                pos = data.length;
                break;
            }
            if (data.length - pos < frameLen) {
                break;
            }
            byte[] packet = new byte[frameLen];
            System.arraycopy(data, pos, packet, 0, frameLen);
            packets.add(packet);
            pos += frameLen;
        }
        pending.reset();
        // Only the unconsumed tail stays, so the next call starts at a frame boundary.
        pending.write(data, pos, data.length - pos);
        return packets;
    }
}
