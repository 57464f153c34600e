package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK (a map renderer and location service that cannot run here):
 * only the members the app calls, doing the plainest thing that lets its code run.
 */
public class NaviPara {
	public LatLng startPoint;
	public String startName;
	public LatLng endPoint;
	public String endName;
}
