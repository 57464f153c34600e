package tsou.lib.bean;

/**
 * Holds the logkey, user id and type returned for a login, readable only through getters.
 */
public class ZPLoginBean {

	private String logkey;
	private String userid;
	private String type;

	public String getLogkey() {
		return logkey;
	}

	public String getUserid() {
		return userid;
	}

	public String getType() {
		return type;
	}
}
