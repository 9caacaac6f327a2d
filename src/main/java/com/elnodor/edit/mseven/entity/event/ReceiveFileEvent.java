/*
 * Event wrapping one info string, which is set once in the constructor.
 */
package com.elnodor.edit.mseven.entity.event;

public class ReceiveFileEvent {
    private final String info;

    public ReceiveFileEvent(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
