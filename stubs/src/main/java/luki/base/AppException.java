package luki.base;

/**
 * Stand-in for the luki.base library's AppException (not served by any registry):
 * the checked exception the app's Protocol throws when a request fails.
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException(Exception cause) {
		super(cause);
	}
}
