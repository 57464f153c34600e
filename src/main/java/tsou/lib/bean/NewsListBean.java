/*
 * News list item that adds chid, regtime, des and str to the TsouBean fields; all are read-only,
 * and getChid overrides the base getter.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class NewsListBean extends TsouBean {

	private static final long serialVersionUID = 1L;

	private String chid;
	private String regtime;
	private String des;
	private String str;

	@Override
	public String getChid() {
		return chid;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getDes() {
		return des;
	}

	public String getStr() {
		return str;
	}
}
