/*
 * Event posted on the EventBus when a dialog ad closes.
 */
package com.elnodor.edit.mseven.ad;

public class ADDialogCloseEvent {
}
