package com.torlaza.mcandroid.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torlaza.mcandroid.R;

/**
 * AlertDialogManager class is used to show an alert dialog, with a success or fail icon when a status is given
 */

public class AlertDialogManager {
	/**
	 * Ok dialog manager
	 *
	 * @param context    Context of the app
	 * @param title      Title of the alert
	 * @param message    Message text
	 * @param status     Boolean status of Yes and No
	 */
	public void showAlertDialog(Context context, String title, String message,
								Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// A null status shows no icon, true shows the success icon and false shows the fail icon.
		if (status != null) {
			// Setting alert dialog icon
			alertDialog
					.setIcon((status) ? R.drawable.success : R.drawable.fail);
		}
		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}

		});

		alertDialog.show();
	}
}
