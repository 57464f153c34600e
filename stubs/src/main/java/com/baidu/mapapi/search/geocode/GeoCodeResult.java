package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK (a map renderer and location service that cannot run here):
 * only the members the app calls, doing the plainest thing that lets its code run.
 */
public class GeoCodeResult extends SearchResult {
	private final LatLng mLocation;

	GeoCodeResult(LatLng location) {
		mLocation = location;
		if (location == null)
			error = ERRORNO.RESULT_NOT_FOUND;
	}

	public LatLng getLocation() {
		return mLocation;
	}
}
