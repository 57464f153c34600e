package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Bean with bid, chid, content and regtime; it overrides only getChid, so the inherited setChid
 * and setRegtime still do nothing.
 */
public class BlogBean extends TsouBean {

	private static final long serialVersionUID = 1L;

	private String bid;
	private String chid;
	private String content;
	private String regtime;

	public String getBid() {
		return bid;
	}

	@Override
	public String getChid() {
		return chid;
	}

	public String getContent() {
		return content;
	}

	public String getRegtime() {
		return regtime;
	}
}
