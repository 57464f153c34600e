/*
 * Show item that adds chid, regtime, address and des to TsouBean; getChid overrides the base
 * getter to return this class's field.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ShowBean extends TsouBean {

	private static final long serialVersionUID = 1L;

	private String chid;
	private String regtime;
	private String address;
	private String des;

	@Override
	public String getChid() {
		return chid;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getAddress() {
		return address;
	}

	public String getDes() {
		return des;
	}
}
