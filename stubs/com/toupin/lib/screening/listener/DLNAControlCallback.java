/* Stand-in for the DLNA casting library (not served): outcome of a play request. */
package com.toupin.lib.screening.listener;

public interface DLNAControlCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
