/*
 * Plain read-only holder for a user's realname and address.
 */
package tsou.lib.bean;

public class UserInfoBean {

	private String realname;
	private String address;

	public String getRealname() {
		return realname;
	}

	public String getAddress() {
		return address;
	}
}
