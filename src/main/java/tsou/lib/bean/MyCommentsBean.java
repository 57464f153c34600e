package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Record with linkid, uid, content and regtime, read through getters; TsouBean's no-op setRegtime
 * leaves its own regtime untouched.
 */
public class MyCommentsBean extends TsouBean {

	private static final long serialVersionUID = 1L;

	private String linkid;
	private String uid;
	private String content;
	private String regtime;

	public String getLinkid() {
		return linkid;
	}

	public String getUid() {
		return uid;
	}

	public String getContent() {
		return content;
	}

	public String getRegtime() {
		return regtime;
	}
}
