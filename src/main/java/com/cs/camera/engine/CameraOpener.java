/*
 * Opens the default camera; on API 9 or later, if that gives null, it tries camera id 0 instead.
 */
package com.cs.camera.engine;

import android.hardware.Camera;
import android.os.Build;

public class CameraOpener {
	
	public static Camera open() {
	    Camera camera = Camera.open();
	    if(camera==null){
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
           	 camera = Camera.open(0);
	    	}
        }	    
	    return camera;
	}

}
