// Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map): what BaiduMap.addOverlay adds.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
