package tsou.lib.bean;

/**
 * Plain record with areaid, title and step strings, read through getters only.
 */
public class AreaBean {

	private String areaid;
	private String title;
	private String step;

	public String getAreaid() {
		return areaid;
	}

	public String getTitle() {
		return title;
	}

	public String getStep() {
		return step;
	}
}
