package com.baidu.location;

/**
 * Stand-in for the Baidu map SDK (a map renderer and location service that cannot run here):
 * only the members the app calls, doing the plainest thing that lets its code run.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
