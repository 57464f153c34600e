package com.baidu.location;

/**
 * Stand-in for the Baidu map SDK (a map renderer and location service that cannot run here):
 * only the members the app calls, doing the plainest thing that lets its code run.
 */
public class BDLocation {
	private final double latitude, longitude;
	private final float radius;

	public BDLocation(double latitude, double longitude, float radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}
}
