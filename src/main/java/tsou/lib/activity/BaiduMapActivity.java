/*
 * Shows one marked place on a Baidu map. The coordinates come from the lat/lng extras or, failing
 * those, from the content of the channel whose chid is in ExtraChid, read as "latitude,longitude".
 * showPlace adds the marker, centers the map and opens an info window with the screen title. The
 * MapView is forwarded the activity's resume, pause and destroy calls.
 */
package tsou.lib.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouActivity;
import tsou.lib.bean.ChannelBean;

/**
 * 地图：在地图上标出所给的经纬度(lat/lng)，或者栏目内容中的"纬度,经度"
 */
public class BaiduMapActivity extends TsouActivity {
	protected MapView mMapView;
	protected BaiduMap mBaiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		double lat = getIntent().getDoubleExtra("lat", 0);
		double lng = getIntent().getDoubleExtra("lng", 0);
		// A 0,0 pair counts as "no coordinates given", since both extras default to 0.
		if (lat == 0 && lng == 0) {
			// 地图栏目：内容为"纬度,经度"
			ChannelBean channel = WebViewShow.findChannel(AppShareData.channelList, getIntent().getStringExtra("ExtraChid"));
			if (channel != null && channel.getContent() != null) {
				String[] latlng = channel.getContent().split(",");
				// Content such as "31.2, 121.5" gives lat 31.2 and lng 121.5. Parse and index
				// errors are swallowed, and any value parsed before the failure is kept.
				try {
					lat = Double.parseDouble(latlng[0].trim());
					lng = Double.parseDouble(latlng[1].trim());
				} catch (Exception e) {
				}
			}
		}
		if (lat != 0 || lng != 0)
			showPlace(new LatLng(lat, lng));
	}

	/** 标出位置并移到地图中心 */
	private void showPlace(LatLng point) {
		mBaiduMap.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)));
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
		TextView pop = new TextView(this);
		pop.setText(mTitle);
		mBaiduMap.showInfoWindow(new InfoWindow(pop, point, -47));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
