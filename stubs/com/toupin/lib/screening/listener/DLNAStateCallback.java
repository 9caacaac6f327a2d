/* Stand-in for the DLNA casting library (not served): state of the casting manager. */
package com.toupin.lib.screening.listener;

public interface DLNAStateCallback {
    void onConnected();

    void onDisconnected();
}
