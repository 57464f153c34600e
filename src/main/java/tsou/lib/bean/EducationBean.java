package tsou.lib.bean;

/**
 * Plain record with eduid and title strings, read through getters only.
 */
public class EducationBean {

	private String eduid;
	private String title;

	public String getEduid() {
		return eduid;
	}

	public String getTitle() {
		return title;
	}
}
