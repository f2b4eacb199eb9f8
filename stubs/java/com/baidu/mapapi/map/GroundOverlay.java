// Stand-in for the Baidu map SDK's GroundOverlay (com.baidu.mapapi.map): an image laid over an area.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class GroundOverlay extends Overlay {
    private final LatLngBounds bounds;

    GroundOverlay(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }
}
