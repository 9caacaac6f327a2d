/*
 * Event posted when a video ad closes; routed to the requesting screen.
 */
package com.elnodor.edit.mseven.ad;

public class ADCloseEvent {
}
