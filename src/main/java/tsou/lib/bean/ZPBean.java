/*
 * Holds one string value, readable only through its getter.
 */
package tsou.lib.bean;

public class ZPBean {

	private String value;

	public String getValue() {
		return value;
	}
}
