package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK (a map renderer and location service that cannot run here):
 * only the members the app calls, doing the plainest thing that lets its code run.
 */
public class LocationClient {
	private final Context mContext;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	/** Reports the device's last known GPS position, if it has one. */
	public void start() {
		// Reports at most once, synchronously, from the GPS last-known fix; the SDK keeps sending
		// updates.
		try {
			Location lastKnown = ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (lastKnown != null) {
				for (BDLocationListener listener : mListeners)
					listener.onReceiveLocation(new BDLocation(lastKnown.getLatitude(), lastKnown.getLongitude(), lastKnown.getAccuracy()));
			}
		} catch (SecurityException e) {
		}
	}

	public void stop() {
	}
}
