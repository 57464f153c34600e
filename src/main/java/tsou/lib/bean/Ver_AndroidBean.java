/*
 * Version info with vercode, vername, url and des; vercode is a string, so a numeric comparison
 * needs parsing first.
 */
package tsou.lib.bean;

public class Ver_AndroidBean {

	private String vercode;
	private String vername;
	private String url;
	private String des;

	public String getVercode() {
		return vercode;
	}

	public String getVername() {
		return vername;
	}

	public String getUrl() {
		return url;
	}

	public String getDes() {
		return des;
	}
}
