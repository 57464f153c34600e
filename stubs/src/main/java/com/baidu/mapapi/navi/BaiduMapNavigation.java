package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Baidu map SDK (a map renderer and location service that cannot run here):
 * only the members the app calls, doing the plainest thing that lets its code run.
 */
public class BaiduMapNavigation {
	/** Hands the route to the map app, as the SDK does. */
	public static void openBaiduMapNavi(NaviPara para, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=" + para.startPoint.latitude + "," + para.startPoint.longitude
				+ "&destination=" + para.endPoint.latitude + "," + para.endPoint.longitude));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
