/*
 * States a SendFileEvent can carry: sending, progress, success or failure.
 */
package com.elnodor.edit.mseven.entity.event;

public enum TransmissionType {
    SENDING,
    PROGRESS,
    SUCCESS,
    FAIL;
}
