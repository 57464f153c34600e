package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu map SDK (a map renderer and location service that cannot run here):
 * only the members the app calls, doing the plainest thing that lets its code run.
 */
public class GeoCoder {
	private OnGetGeoCoderResultListener mListener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	/** The geocoding service cannot be reached here: every address is reported as not found. */
	public boolean geocode(GeoCodeOption option) {
		if (mListener != null)
			mListener.onGetGeoCodeResult(new GeoCodeResult(null));
		return true;
	}

	public void destroy() {
		mListener = null;
	}
}
