package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * Record holding realname, tel, postcode and address strings; with no setters, values arrive only
 * by reflection or deserialization.
 */
public class AddressBean extends TsouBean {

	private static final long serialVersionUID = 1L;

	private String realname;
	private String tel;
	private String postcode;
	private String address;

	public String getRealname() {
		return realname;
	}

	public String getTel() {
		return tel;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getAddress() {
		return address;
	}
}
