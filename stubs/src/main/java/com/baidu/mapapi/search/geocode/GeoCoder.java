package com.baidu.mapapi.search.geocode;

import android.app.ActivityThread;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu map SDK (a map renderer and location service that cannot run here):
 * only the members the app calls, doing the plainest thing that lets its code run.
 * Geocoding is handed to Android's own android.location.Geocoder; the result reaches the listener
 * later, on the main thread, as the SDK delivers it.
 */
public class GeoCoder {
	private OnGetGeoCoderResultListener mListener;
	private final Geocoder mGeocoder = new Geocoder(ActivityThread.currentApplication(), Locale.CHINA);

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		try {
			// Only the address is searched here; the SDK also uses the city.
			mGeocoder.getFromLocationName(option.mAddress, 1, new Geocoder.GeocodeListener() {
				@Override
				public void onGeocode(List<Address> addresses) {
					deliver(addresses.isEmpty() ? null : new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude()));
				}

				@Override
				public void onError(String message) {
					deliver(null);
				}
			});
		} catch (RuntimeException e) {
			deliver(null);
		}
		return true;
	}

	private void deliver(final LatLng location) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onGetGeoCodeResult(new GeoCodeResult(location));
			}
		});
	}

	public void destroy() {
		mListener = null;
	}
}
