// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map), a map renderer: it draws nothing
// and keeps its overlays, its status and the info window shown in memory. getOverlays, performMarkerClick
// and getInfoWindow are the stand-in's own, so the markers can be found and tapped.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus status;
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    BaiduMap(MapStatus status) {
        this.status = status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(overlays);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** Map taps come from the drawn map, which the stand-in has not. */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public Projection getProjection() {
        return new Projection();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }
}
