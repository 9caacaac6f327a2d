/* Stand-in for the DLNA casting library (not served): a discovered renderer. */
package com.toupin.lib.screening.bean;

public class DeviceInfo {

    private final String name;
    private final String ip;

    public DeviceInfo(String name, String ip) {
        this.name = name;
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        return name + " (" + ip + ")";
    }
}
