/*
 * Each dateTimePicKDialog call inflates a fresh layout, seeds both pickers from initDateTime and
 * shows the dialog at once, returning it already visible. The pickers are kept in fields, so the
 * confirm listener reads the pickers of the latest dialog. One sdf both parses the starting value
 * and formats the result.
 */
package tsou.lib.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import tsou.lib.R;

/**
 * 日期时间选择对话框，选中的时间以 yyyy-MM-dd HH:mm 写入输入框
 */
public class DateTimePickDialogUtil {

	private Activity activity;
	private String initDateTime;
	private DatePicker datePicker;
	private TimePicker timePicker;
	/**
	 * A fixed locale keeps parsing and formatting the same whatever the device locale is.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final EditText editText) {
		View dateTimeLayout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		// 初始时间：传入的时间，否则为当前时间
		Calendar calendar = Calendar.getInstance();
		if (initDateTime != null && !initDateTime.equals("")) {
			try {
				// An unparsable value such as "2-3" prints the stack trace and leaves the current
				// time in place.
				calendar.setTime(sdf.parse(initDateTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Calendar.MONTH is zero-based, as DatePicker expects, so it is passed without adjustment;
		// no change listener is set.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		AlertDialog ad = new AlertDialog.Builder(activity).setTitle("选择时间").setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Calendar c = Calendar.getInstance();
						// Seconds and milliseconds come from the current time but the pattern
						// drops them, so the text shows minutes only.
						c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						// An hour of 9 and a minute of 5 are written as "09:05" after the date
						// part.
						editText.setText(sdf.format(c.getTime()));
					}
				}).setNegativeButton("取消", null).show();
		return ad;
	}
}
