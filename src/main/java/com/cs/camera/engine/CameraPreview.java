/*
 * A GLSurfaceView used as the camera preview surface. It registers itself on its own holder and
 * passes each surface change that has a valid surface on to the CameraCallback. Surface creation
 * does nothing, and destruction unregisters the callback. The push-buffers type matters only on
 * old Android versions; newer ones ignore it.
 */
package com.cs.camera.engine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

public class CameraPreview extends GLSurfaceView implements SurfaceHolder.Callback {  
    private SurfaceHolder holder;    
    private CameraCallback listener;
   
  
    public CameraPreview(Context context, CameraCallback listener){
        super(context);
        this.listener=listener;
        holder = getHolder(); 
        if(holder!=null){
               holder.addCallback(this); 
               holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);  
        }
    }  
    
    
    @Override
    public void surfaceCreated(SurfaceHolder holder){
    	
    }    
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {       
    	// After removal, later surface changes are no longer forwarded.
    	if(this.holder!=null){
            this.holder.removeCallback(this);
    	}
    }
    
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h){
       // The surface is checked on the view's own holder; the holder passed in is forwarded, or
       // the own holder if that is null.
       if (this.holder.getSurface() != null) { 
    	   if(listener!=null){
    		   listener.onSurfaceChanged(holder!=null?holder:this.holder);
    	   }
       }  
    }  
}
