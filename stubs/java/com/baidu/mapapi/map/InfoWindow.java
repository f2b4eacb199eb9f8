// Stand-in for the Baidu map SDK's InfoWindow (com.baidu.mapapi.map): a tappable bubble over the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    private final OnInfoWindowClickListener listener;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.listener = listener;
    }

    /** The stand-in's way to tap the bubble (there is no drawn map to tap). */
    public void performClick() {
        if (listener != null) {
            listener.onInfoWindowClick();
        }
    }
}
