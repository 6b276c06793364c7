package com.pd.plugin.pd.led.event;

/**
 * Box connection, status and debug notices: type tells which, msg carries optional text.
 * Subscribers name some types under several constants; those share one value.
 */
public class BoxEvent {
    /** Login to the box succeeded. */
    public static final int LOGIN_SUCCESS = 1;
    /**
     * Aliases must keep the base value. Subscribers compare by value, so a different value would
     * split one event into two.
     */
    public static final int CONNECTED = LOGIN_SUCCESS;
    public static final int TYPE_CONNECTED = LOGIN_SUCCESS;
    public static final int TYPE_BOX_CONN_OK = LOGIN_SUCCESS;
    /** The box cannot be reached or the connection closed; msg is the reason. */
    public static final int CONNECT_FAILED = 2;
    public static final int TYPE_CONNECT_FAIL = CONNECT_FAILED;
    public static final int TYPE_BOX_CONN_FAILED = CONNECT_FAILED;
    /** The box asks for a Bluetooth lamp update. */
    public static final int STATUS_UPDATE_BLUETOOTH = 3;
    public static final int TYPE_LAMP_UPDATE = STATUS_UPDATE_BLUETOOTH;
    /** The box is in follow mode. */
    public static final int STATUS_FOLLOW = 4;
    public static final int TYPE_FOLLOW_MODE = STATUS_FOLLOW;
    /** Debug: a frame was received; msg is "cmd-subCmd". */
    public static final int DEBUG_RECEIVED = 5;
    /** Debug: a frame was sent; msg is "cmd-subCmd". */
    public static final int DEBUG_SENT = 6;
    /** A list check mark changed. */
    public static final int CHECK_CHANGED = 7;
    /** Stop the running upload. */
    public static final int TYPE_STOP_UPLOAD = 8;

    private final int type;
    private final String msg;

    public BoxEvent(int type) {
        // msg is null for events that carry no text.
        this(type, null);
    }

    public BoxEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    /**
     * getType and getEventType return the same field, just as getMessage, getContent and getMsg
     * all return msg.
     */
    public int getEventType() {
        return type;
    }

    public String getMessage() {
        return msg;
    }

    public String getContent() {
        return msg;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "BoxEvent{type=" + type + ", msg=" + msg + "}";
    }
}
