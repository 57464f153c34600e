/*
 * Application subclass that serves as the shared entry point for network checks, a disk object
 * cache and location updates. onCreate stores the instance in sTsouApplication and sets up the
 * image loader once. The cache keeps one file per key in the app cache directory: saveObject
 * writes it with Java serialization, readObject reads it back, and isCacheDataFailure decides
 * staleness from the file's modification time. startLocationClient puts each location fix into
 * StaticConstant fields and then calls the registered NotifyLocation.
 */
package tsou.lib.base;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import tsou.lib.bean.AsyncResult.NetType;
import tsou.lib.config.StaticConstant;

/**
 * 应用：网络状态、对象缓存和定位
 */
public class TsouApplication extends Application {

	/**
	 * Set in onCreate, so it is null until the application has been created.
	 */
	public static TsouApplication sTsouApplication;

	private NotifyLocation mNotifyLocation;
	private LocationClient mLocationClient;

	/** 定位成功的通知 */
	public interface NotifyLocation {
		void knowLocation();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sTsouApplication = this;
		// The check keeps a second init call from reaching an ImageLoader that another component
		// has already set up.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** 当前网络类型 */
	public NetType getNetworkType() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A missing or not-yet-connected network counts as NONE; any connected type other than
		// Wi-Fi is reported as MOBILE.
		if (info == null || !info.isConnected())
			return NetType.NONE;
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
	}

	/** 网络是否连接 */
	public boolean isNetworkConnected() {
		return getNetworkType() != NetType.NONE;
	}

	private File cacheFile(String key) {
		return new File(getCacheDir(), key);
	}

	/** 缓存是否已过期（或不存在） */
	public boolean isCacheDataFailure(String key, long maxAge) {
		File file = cacheFile(key);
		// maxAge is in milliseconds. With maxAge 3600000, a file last written two hours ago gives
		// true.
		return !file.exists() || System.currentTimeMillis() - file.lastModified() > maxAge;
	}

	/** 保存对象到缓存 */
	public void saveObject(Object obj, String key) {
		// obj must be Serializable. Any failure is only logged, and no error reaches the caller.
		try (FileOutputStream file = new FileOutputStream(cacheFile(key)); ObjectOutputStream out = new ObjectOutputStream(file)) {
			out.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 读取缓存的对象，没有时为null */
	public Object readObject(String key) {
		// Any failure gives null, including a missing file or a class that no longer matches the
		// stored data.
		try (FileInputStream file = new FileInputStream(cacheFile(key)); ObjectInputStream in = new ObjectInputStream(file)) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	public void setNotifyLocation(NotifyLocation notifyLocation) {
		mNotifyLocation = notifyLocation;
	}

	/** 开始定位，定位到后记下位置并通知 */
	public void startLocationClient() {
		// The client and its listener are created only once; later calls only start the existing
		// client again.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(this);
			mLocationClient.registerLocationListener(new BDLocationListener() {

				@Override
				public void onReceiveLocation(BDLocation location) {
					// StaticConstant is updated before the callback so knowLocation can read the
					// new latitude and longitude.
					StaticConstant.location = location;
					StaticConstant.latitude = location.getLatitude();
					StaticConstant.longitude = location.getLongitude();
					if (mNotifyLocation != null)
						mNotifyLocation.knowLocation();
				}

				@Override
				public void onReceivePoi(BDLocation location) {
				}
			});
		}
		mLocationClient.start();
	}
}
