package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Supply/demand item with uid, type, chid, regtime, tel, address and des. It overrides the getters
 * for type and chid but no setters, so TsouBean's no-op setType, setChid, setDes and setRegtime
 * leave its fields unchanged. NeedsAdapter reads its regtime and des.
 */
public class NeedsBean extends TsouBean {

	private static final long serialVersionUID = 1L;

	private String uid;
	private String type;
	private String chid;
	private String regtime;
	private String tel;
	private String address;
	private String des;

	public String getUid() {
		return uid;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getChid() {
		return chid;
	}

	public String getRegtime() {
		return regtime;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public String getDes() {
		return des;
	}
}
