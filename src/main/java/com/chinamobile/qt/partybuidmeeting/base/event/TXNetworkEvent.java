/*
 * Event with no fields; only its type carries meaning.
 */
package com.chinamobile.qt.partybuidmeeting.base.event;

/**
 * 网络事件
 */
public class TXNetworkEvent {

    @Override
    public String toString() {
        return "TXNetworkEvent{}";
    }
}
