/*
 * Bean that adds a chid field, returned through its getChid override.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ADBean extends TsouBean {

	private static final long serialVersionUID = 1L;

	private String chid;

	@Override
	public String getChid() {
		return chid;
	}
}
