package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK (a map renderer and location service that cannot run here):
 * only the members the app calls, doing the plainest thing that lets its code run.
 */
public class BaiduMap {
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void showInfoWindow(InfoWindow window) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		mOverlays.add(overlay);
		return overlay;
	}
}
