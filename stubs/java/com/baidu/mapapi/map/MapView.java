// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map): a plain, empty view (usable in XML)
// that holds one BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(new MapStatus.Builder().build());
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        map = new BaiduMap(options.mapStatus != null ? options.mapStatus : new MapStatus.Builder().build());
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
