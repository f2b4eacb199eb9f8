// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one position fix.
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude + " " + addrStr;
    }
}
