/*
 * Holds a nature id together with its title, both as strings set only through the setters.
 */
package tsou.lib.bean;

public class NatureBean {

	private String natureid;

	private String title;

	public String getNatureid() {
		return natureid;
	}

	public void setNatureid(String natureid) {
		this.natureid = natureid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	

}
