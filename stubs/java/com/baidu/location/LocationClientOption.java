// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): the settings the app
// gives the client. The stand-in device has one fixed position, so they change nothing.
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setAddrType(String addrType) {
    }
}
