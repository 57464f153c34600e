/*
 * Requests weather through WeatherUtil. When the callback returns, it fills in the city, the wind
 * and up to three day rows, with each day's views picked by the same index in three ID arrays.
 */
package tsou.lib.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouActivity;
import tsou.lib.bean.WeatherJsonBean;
import tsou.lib.util.WeatherUtil;

/**
 * 天气预报：当天和之后两天的天气
 */
public class WeatherActivity extends TsouActivity {
	/**
	 * Index 0, 1 and 2 in each array match weather0, weather1 and weather2.
	 */
	private final int[] mWeekIds = { R.id.weather_week1, R.id.weather_week2, R.id.weather_week3 };
	private final int[] mImgIds = { R.id.weather_img_title1, R.id.weather_img_title2, R.id.weather_img_title3 };
	private final int[] mTempIds = { R.id.weather_temp1, R.id.weather_temp2, R.id.weather_temp3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_layout);
		WeatherUtil.loadNewWeatherInfo(this, new WeatherUtil.CallBack() {

			@Override
			public void back(WeatherJsonBean bean) {
				showWeather(bean);
			}
		});
	}

	private void showWeather(WeatherJsonBean bean) {
		// The city is set only when present. The wind text always comes from the first day's data.
		if (bean.getCity() != null)
			((TextView) findViewById(R.id.weather_position)).setText(bean.getCity().getCity());
		((TextView) findViewById(R.id.weather_wind)).setText(bean.getWeather0().getWind());
		WeatherJsonBean.Weather[] days = { bean.getWeather0(), bean.getWeather1(), bean.getWeather2() };
		for (int i = 0; i < days.length; i++) {
			// A missing day leaves its row as the layout had it; for example, if only weather0 is
			// present, rows 2 and 3 keep their defaults.
			if (days[i] == null)
				continue;
			((TextView) findViewById(mWeekIds[i])).setText(days[i].getDate());
			((TextView) findViewById(mTempIds[i])).setText(days[i].getWeather() + "  " + days[i].getTemperature());
			Drawable icon = WeatherUtil.getWeatherImgId(days[i].getLogo(), this);
			// The icon is set only when WeatherUtil maps the logo code to a drawable.
			if (icon != null)
				((ImageView) findViewById(mImgIds[i])).setImageDrawable(icon);
		}
	}
}
