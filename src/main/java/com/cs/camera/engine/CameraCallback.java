/*
 * Lets the camera engine report saved photos, cropped preview JPEG bytes, finished focusing and
 * surface changes, and get a Context.
 */
package com.cs.camera.engine;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.File;

public interface CameraCallback {	
     void onPhotoSaved(File file);
     
	 void onPhotoData(byte[] data);
	 
	 void onFocused();
	 
	 Context getContext();

	 void onSurfaceChanged(SurfaceHolder holder);	 
}
