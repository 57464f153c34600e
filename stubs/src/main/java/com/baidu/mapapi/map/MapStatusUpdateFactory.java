package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK (a map renderer and location service that cannot run here):
 * only the members the app calls, doing the plainest thing that lets its code run.
 */
public class MapStatusUpdateFactory {
	public static MapStatusUpdate newLatLng(LatLng position) {
		return new MapStatusUpdate();
	}
}
