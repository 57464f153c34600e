/*
 * Cart item in which ischecked is the only writable field, set through its setter, while isGroup,
 * price, num, chid and typeid are read-only strings.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

public class ShoppingBean extends TsouBean {

	private static final long serialVersionUID = 1L;

	private boolean ischecked;
	private String isGroup;
	private String price;
	private String num;
	private String chid;
	private String typeid;

	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

	public String getIsGroup() {
		return isGroup;
	}

	public String getPrice() {
		return price;
	}

	public String getNum() {
		return num;
	}

	/**
	 * getChid and getTypeid override the TsouBean getters, so code holding the base type sees this
	 * class's values.
	 */
	@Override
	public String getChid() {
		return chid;
	}

	@Override
	public String getTypeid() {
		return typeid;
	}
}
