/*
 * Event reporting a transfer state for a list position. The int-only constructor means SENDING,
 * and the type-only constructor leaves position at its default of -1.
 */
package com.elnodor.edit.mseven.entity.event;

public class SendFileEvent {
    private int position = -1;
    private final TransmissionType type;

    public SendFileEvent(int position) {
        this.type = TransmissionType.SENDING;
        this.position = position;
    }

    public SendFileEvent(int position, TransmissionType type) {
        this.type = type;
        this.position = position;
    }

    public SendFileEvent(TransmissionType type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public TransmissionType getType() {
        return type;
    }
}
