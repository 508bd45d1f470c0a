/*
 * Implements Message by keeping the Activity it was built with, along with fields for a title and
 * message text.
 */
package com.cs.camera.view;

import android.app.Activity;

import com.cs.ui.Message;

public class CameraMessage implements Message {

	private String title = null;
	private String message = null;
	private Activity activity = null;
	
	public CameraMessage(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void setTextResource(Integer resId) 
	{
		message = "";
	}
}
