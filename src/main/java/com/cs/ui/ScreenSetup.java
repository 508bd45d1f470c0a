package com.cs.ui;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Puts an activity's window in full screen, hiding the status bar.
 */
public class ScreenSetup {

	public static void apply(Activity activity)
	{
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
