// Stand-in for the Baidu map SDK's Projection (com.baidu.mapapi.map): map points to screen points and
// back, here by a plain linear scale (100000 pixels a degree, north up).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private static final double SCALE = 100000;

    Projection() {
    }

    public Point toScreenLocation(LatLng point) {
        return new Point((int) Math.round(point.longitude * SCALE), (int) Math.round(-point.latitude * SCALE));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(-point.y / SCALE, point.x / SCALE);
    }
}
