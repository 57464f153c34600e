/*
 * Weather holder for temp1, weather and cityName; the no-argument constructor leaves all three
 * null, and the three-argument one sets them in that order.
 */
package tsou.lib.bean;

public class WeatherBean {

	private String temp1;
	private String weather;
	private String cityName;

	public WeatherBean() {
	}

	public WeatherBean(String temp1, String weather, String cityName) {
		this.temp1 = temp1;
		this.weather = weather;
		this.cityName = cityName;
	}

	public String getTemp1() {
		return temp1;
	}

	public String getWeather() {
		return weather;
	}

	public String getCityName() {
		return cityName;
	}
}
