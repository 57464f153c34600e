/*
 * Builds a dialog fragment that shows a title, a message and a single confirm button. newInstance
 * stores both strings in the fragment arguments, which Android keeps when it recreates the
 * fragment, and onCreateDialog reads them back.
 */
package tsou.lib.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import tsou.lib.R;

/**
 * 只有一个确定按钮的提示框
 */
public class MyDialog extends DialogFragment {

	public static MyDialog newInstance(String title, String message) {
		MyDialog dialog = new MyDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The confirm button has a null listener, so pressing it only dismisses the dialog.
		return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString("title")).setMessage(getArguments().getString("message"))
				.setPositiveButton(R.string.determine, null).create();
	}
}
