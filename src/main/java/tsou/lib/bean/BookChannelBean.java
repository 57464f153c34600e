package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Bean adding one value string, with getter and setter, to the shared TsouBean fields.
 */
public class BookChannelBean extends TsouBean {

	private static final long serialVersionUID = 1L;

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
