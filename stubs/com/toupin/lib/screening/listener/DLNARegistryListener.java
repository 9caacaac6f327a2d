/* Stand-in for the DLNA casting library (not served): device discovery results. */
package com.toupin.lib.screening.listener;

import com.toupin.lib.screening.bean.DeviceInfo;

import java.util.List;

public interface DLNARegistryListener {
    void onDeviceChanged(List<DeviceInfo> list);
}
