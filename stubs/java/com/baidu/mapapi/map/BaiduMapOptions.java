// Stand-in for the Baidu map SDK's BaiduMapOptions (com.baidu.mapapi.map): how a new MapView starts.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    MapStatus mapStatus;

    public BaiduMapOptions mapStatus(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
        return this;
    }
}
