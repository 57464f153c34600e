/*
 * Share record with its own type and regtime; getType overrides the TsouBean getter so it returns
 * this class's field.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ShareBean extends TsouBean {

	private static final long serialVersionUID = 1L;

	private String type;
	private String regtime;

	@Override
	public String getType() {
		return type;
	}

	public String getRegtime() {
		return regtime;
	}
}
