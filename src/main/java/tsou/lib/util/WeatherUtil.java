/*
 * Fetches weather JSON from a weather service by city name and parses it with Gson into
 * WeatherJsonBean. loadNewWeatherInfo runs the request in the background, stores a usable result
 * in AppShareData and passes it to a callback. getWeatherJson makes the same request synchronously
 * and reduces it to a WeatherBean. Weather icons are loaded from raw resources by name.
 */
package tsou.lib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import tsou.lib.R;
import tsou.lib.base.AppShareData;
import tsou.lib.bean.WeatherBean;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.config.NetworkConstant;
import tsou.lib.config.StaticConstant;
import tsou.lib.protocol.Protocol;

/**
 * 天气：按城市名从天气服务器取得
 */
public class WeatherUtil {

	public interface CallBack {
		void back(WeatherJsonBean bean);
	}

	/** 定位到的城市，没有时为配置的城市 */
	private static String city(Context context) {
		// An empty StaticConstant.city falls back to the tsou_city_tianqi string resource.
		return HelpClass.isEmpty(StaticConstant.city) ? context.getString(R.string.tsou_city_tianqi) : StaticConstant.city;
	}

	private static WeatherJsonBean load(String city, Context context) {
		try {
			// The city is URL-encoded as UTF-8. If getHttpGet fails and returns null, Gson parses
			// null to null.
			String json = Protocol.getInstance(context).getHttpGet(NetworkConstant.urlWeather_str + URLEncoder.encode(city, "UTF-8"));
			return new Gson().fromJson(json, WeatherJsonBean.class);
		} catch (Exception e) {
			return null;
		}
	}

	/** 在后台取得天气，成功后在UI线程回调 */
	public static void loadNewWeatherInfo(final Context context, final CallBack callBack) {
		new AsyncTask<Void, Void, WeatherJsonBean>() {

			@Override
			protected WeatherJsonBean doInBackground(Void... params) {
				return load(city(context), context);
			}

			@Override
			protected void onPostExecute(WeatherJsonBean bean) {
				// A failed load, or a result without weather0, skips the callback entirely; the
				// caller gets no error signal.
				if (bean != null && bean.getWeather0() != null) {
					AppShareData.weatherJsonBean = bean;
					callBack.back(bean);
				}
			}
		}.execute();
	}

	/** 同步取得当天天气(需在后台线程调用) */
	public static WeatherBean getWeatherJson(String city, Context context) {
		// Performs network I/O on the calling thread.
		WeatherJsonBean bean = load(city, context);
		if (bean == null || bean.getWeather0() == null)
			return null;
		return new WeatherBean(bean.getWeather0().getTemperature(), bean.getWeather0().getLogo(), bean.getCity().getCity());
	}

	/** 天气图标(raw中同名的图片) */
	public static Drawable getWeatherImgId(String weather, Context context) {
		// getIdentifier returns 0 when no raw resource has that name, so an unknown weather name
		// gives null.
		int id = context.getResources().getIdentifier(weather, "raw", context.getPackageName());
		if (id == 0)
			return null;
		try (InputStream in = context.getResources().openRawResource(id)) {
			return Drawable.createFromStream(in, weather);
		} catch (IOException e) {
			return null;
		}
	}
}
