/*
 * Mutable holder for registration input: name, email, pw, pwAgain and phone each have a getter and
 * a setter. It only stores values and does no checking or comparing here.
 */
package tsou.lib.bean;

public class UserInfor {

	private String name;
	private String email;
	private String pw;
	private String pwAgain;
	private String phone;

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getPw() {
		return pw;
	}

	public String getPwAgain() {
		return pwAgain;
	}

	public String getPhone() {
		return phone;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPw(String pw) {
		this.pw = pw;
	}

	public void setPwAgain(String pwAgain) {
		this.pwAgain = pwAgain;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
