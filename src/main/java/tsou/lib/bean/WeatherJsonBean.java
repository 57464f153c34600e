/*
 * Serializable weather result made of one City and three Weather entries, weather0, weather1 and
 * weather2. Nothing is computed here, and every value is a read-only string.
 */
package tsou.lib.bean;

import java.io.Serializable;

/**
 * 天气接口返回的对象：城市及当天和之后两天的天气
 */
public class WeatherJsonBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private City city;
	private Weather weather0;
	private Weather weather1;
	private Weather weather2;

	public City getCity() {
		return city;
	}

	public Weather getWeather0() {
		return weather0;
	}

	public Weather getWeather1() {
		return weather1;
	}

	public Weather getWeather2() {
		return weather2;
	}

	/**
	 * The nested classes are static and Serializable too, so the whole object graph can be
	 * serialized along with the outer object; each one has its own serialVersionUID.
	 */
	public static class City implements Serializable {
		private static final long serialVersionUID = 1L;
		private String city;

		public String getCity() {
			return city;
		}
	}

	/**
	 * One day's forecast; date, temperature, wind and logo are plain strings, and nothing here
	 * parses them.
	 */
	public static class Weather implements Serializable {
		private static final long serialVersionUID = 1L;
		private String date;
		private String weather;
		private String temperature;
		private String wind;
		private String logo;

		public String getDate() {
			return date;
		}

		public String getWeather() {
			return weather;
		}

		public String getTemperature() {
			return temperature;
		}

		public String getWind() {
			return wind;
		}

		public String getLogo() {
			return logo;
		}
	}
}
