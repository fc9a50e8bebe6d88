/*
 * Immutable event holding a name in message and optional string data. The one-argument constructor
 * leaves data null.
 */
package com.chinamobile.qt.partybuidmeeting.base.event;

/**
 * 本地事件：message 为事件名（如 "424"、"backScan"），data 为附带的数据。
 */
public class TXNativeEvent {

    private final String message;
    private final String data;

    public TXNativeEvent(String message) {
        this(message, null);
    }

    public TXNativeEvent(String message, String data) {
        this.message = message;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "TXNativeEvent{message=" + message + ", data=" + data + "}";
    }
}
