/*
 * Keeps at most one loading dialog in a static field. getdialog closes any earlier dialog first,
 * and dismiss does nothing harmful when none is showing.
 */
package com;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中提示框
 */
public class londing {
	private static ProgressDialog dialog;

	public static void getdialog(Context context) {
		dismiss();
		dialog = ProgressDialog.show(context, null, "加载中...", true, true);
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
