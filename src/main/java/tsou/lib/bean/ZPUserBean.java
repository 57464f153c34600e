package tsou.lib.bean;

/**
 * Holds a user's name, phone, email and sex as strings, readable only through getters.
 */
public class ZPUserBean {

	private String realname;
	private String phone;
	private String email;
	private String sex;

	public String getRealname() {
		return realname;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getSex() {
		return sex;
	}
}
