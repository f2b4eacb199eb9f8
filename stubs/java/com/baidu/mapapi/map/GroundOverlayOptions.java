// Stand-in for the Baidu map SDK's GroundOverlayOptions (com.baidu.mapapi.map). The stand-in map draws
// nothing, so only the area is kept.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class GroundOverlayOptions extends OverlayOptions {
    private LatLngBounds bounds;

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new GroundOverlay(bounds);
    }
}
