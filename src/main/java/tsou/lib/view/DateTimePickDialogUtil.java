package tsou.lib.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

public class DateTimePickDialogUtil {

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
	}

	public AlertDialog dateTimePicKDialog(EditText editText) {
		return null;
	}
}
