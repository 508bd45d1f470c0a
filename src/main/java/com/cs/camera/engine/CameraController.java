/*
 * Runs an android.hardware.Camera. It opens the camera, sets preview and picture sizes and a focus
 * mode, crops each preview frame to JPEG for the callback, and saves captured pictures joined with
 * a shot of a view. setPreviewDisplay is the entry point: when there is no camera it only opens
 * one, so a later call (for example the next surface change) configures the camera and starts the
 * preview. closed records whether the camera handle has been released; release keeps the reference
 * and close drops it. zoomLevel and retryZoom are static and shared by all instances.
 */
package com.cs.camera.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;

import com.cs.analytics.AnalyticsLogger;
import com.cs.resources.image.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class CameraController implements Camera.AutoFocusCallback, Camera.PreviewCallback {
	private Camera camera=null;
	private CameraCallback callback=null;	
	private boolean autoFocusEnabled=false;
	private boolean zooming=false;
	private static double zoomLevel=0;
	/**
	 * One Rect, made in the constructor, is reused for the crop of every frame.
	 */
	private Rect cropRect=null;
	private boolean frameDelivered=false;
	/**
	 * Crop amount used by onPreviewFrame; 0 keeps the full frame.
	 */
	protected double cropPercent=0;
	/**
	 * When true, frames are processed even during zoom, and setZoom builds parameters without
	 * applying them.
	 */
	private boolean previewOnly=false;
	/**
	 * Starts true; only open clears it, and release or close set it again.
	 */
	private boolean closed=true;
	
	public double getLevel() {
		return cropPercent;
	}

	public void setLevel(double cropPercent) {
		this.cropPercent = cropPercent;
	}

	public void setActive(boolean previewOnly) {
		this.previewOnly = previewOnly;
	}

	
	public boolean isReleased(){
		return closed;
	}

	public void open(){
		camera=CameraOpener.open();
		// Cleared even if CameraOpener returned null, so callers check camera for null as well.
		closed=false;
	}
	public Camera getCamera() {
		return camera;
	}

	
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		
		// The success flag is ignored; the callback is told focus ended either way, and its
		// exceptions are logged.
		if(callback!=null){		
			try{
				callback.onFocused();	
			}catch(Exception ex){
				AnalyticsLogger.logException(getContext(), ex,true);
				String message=ex!=null?ex.getMessage()!=null?ex.getMessage():"getmessage: null":"ex: null";
				AnalyticsLogger.logEvent(getContext(),"onAutoFocus recuperado","Exception recuperada without autofocus" + message);				
			}			
		}
	}
 /*Crops the preview frame to JPEG and hands it to the callback */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {	
		// Frames that arrive while zooming are dropped unless previewOnly is set.
		if(!previewOnly){			
			if(zooming)
				return;			
		}
		
		if(previewOnly || callback!=null){			
			// Used when the parameters can't be read; a wrong size here makes the YuvImage reading
			// fail, which is caught below.
			int width=800;
			int height=600;
			try{
				try{						
					Camera.Parameters parameters=camera.getParameters();
					width=parameters.getPreviewSize().width;
					height=parameters.getPreviewSize().height;
				}catch(Exception ex){	
					width=800;
					height=600;
					AnalyticsLogger.logEvent(getContext(), "onPreviewFrame","Width and Height default set");
				}
			
				// NV21 is the camera's default preview format.
				YuvImage image = new YuvImage(data, ImageFormat.NV21,width,height, null);
		
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The crop is symmetric. Example: cropPercent 20 on an 800x600 frame gives offset
				// 1.6, widthPerc 4 and heightPerc 3, so left 128, top 96, right 672 and bottom
				// 504, a centred 544x408 region. cropPercent 0 gives the full frame.
				Double offset=(180-this.cropPercent)/100;
				Double widthPerc=width/200.0;
				Double heightPerc=height/200.0;
				
				Double left=widthPerc*offset*cropPercent;				
				Double top=heightPerc*offset*cropPercent;	
				Double right=(width-widthPerc*offset*cropPercent);	
				Double bottom=(height-heightPerc*offset*cropPercent);
				
				if(cropRect!=null){
					cropRect.set(left.intValue(), top.intValue(), right.intValue(),bottom.intValue());					
					image.compressToJpeg(cropRect, 100, baos);				
				}				
	            callback.onPhotoData(baos.toByteArray());	          
	            // Neither this flag nor the zoom state is read back in this method.
	            frameDelivered=true;
			}catch(Exception ex){				
				AnalyticsLogger.logException(this.getContext(), ex,true);
				String message=ex!=null?ex.getMessage()!=null?ex.getMessage():"getmessage: null":"ex1: null";
				AnalyticsLogger.logEvent(getContext(),"onPreviewFrame","onPreviewFrame failed Exception" + message);					
			}      
		}		
	}
	
	/*Saves a taken picture combined with a shot of the view */
	public class SaveTask extends AsyncTask<byte[], String, String> {
		private CameraController controller=null;
		private CameraCallback callback;	
		private int width;
		private int height;
		private String path;
		private View view;
		 /**
		  * All values are captured for the save that runs later on the worker thread.
		  */
		 SaveTask(CameraCallback callback,CameraController controller,View view,int width,int height,String path){
			 this.callback=callback;		 
			 this.controller=controller;
			 this.width=width;
			 this.height=height;
			 this.view=view;
			 this.path=path;
		 }
		
		 @Override
		 protected String doInBackground(byte[]... data) {
			 // Runs on the AsyncTask worker thread; only the first array is used.
			 return save(data);
		 }
		 protected String save(final byte[]... data) {		
			 		// The return value is null, so the task sends no result to onPostExecute.
			 		controller.saveViewShot(data[0], callback, view, width, height, path);	
					return null;       
		}
	}
	/**
	 * Combines the camera picture with a shot of view, saves it under path on external storage,
	 * then restarts the preview.
	 */
	private void saveViewShot(byte[] data,CameraCallback callback,View view,int width,int height,String path){
		try {
        	 // Needed so getDrawingCache below returns a bitmap of what the view shows.
        	 view.setDrawingCacheEnabled(true); 
             //Build the cache 
		     view.buildDrawingCache();
             //Bitmap of the current view
             Bitmap screenCapture = view.getDrawingCache();
             
             // Visible area of the window on the screen
             Rect bitmapRect = new Rect();

             // bitmapRect.top is taken as the number of rows covered by the status bar.
             view.getWindowVisibleDisplayFrame(bitmapRect);
             //Top of screen.
             int statusBarHeight = bitmapRect.top;
             
             // Rows above the visible frame's top are dropped. width and height must fit inside
             // the cache bitmap, or this throws and the whole save is skipped, preview restart
             // included.
             Bitmap resizedImage= Bitmap.createBitmap(screenCapture, 0, statusBarHeight, width,height-statusBarHeight);
             
             // Turned off and destroyed once the cropped copy exists.
             view.setDrawingCacheEnabled(false);
             view.destroyDrawingCache();
             
             String fileName=ImageUtils.generateFileName();             
              	// Failures in this inner block are caught here, so the preview restart below still
              	// runs.
              	try {                   
                      // path is joined straight onto the storage root's path, so it needs a
                      // leading separator such as "/photos".
                      File destDir = new File(Environment.getExternalStorageDirectory() + path);
                      // The result is not checked; a directory that already exists is fine.
                      destDir.mkdirs();                      
                      
                      //Resizing picture
                      Bitmap realImage=BitmapFactory.decodeByteArray(data, 0, data.length);                   

                      // Scaled to exactly width x height without keeping the aspect ratio.
                      Bitmap resizedCamera =Bitmap.createScaledBitmap(realImage, width, height,false);                   	

                      
                      String fileNameCompleto=destDir+ File.separator + fileName;
                     
                      ImageUtils.cropBitmap(resizedCamera,ImageUtils.getCropOffset(resizedCamera)); 
                        
                      // The joined bitmap is written to the file, and the callback gets that File
                      // only if the save did not throw.
                      Bitmap joinedBitmap=ImageUtils.joinBitmaps(resizedCamera,resizedImage);                   
                      File f=ImageUtils.saveBitmap(joinedBitmap,fileNameCompleto);
                      
                      if(callback!=null){
	                      callback.onPhotoSaved(f);
                      }           
              	}catch (Exception ex) {
                    AnalyticsLogger.logException(getContext(),ex,false);
                                   
              	}
               
              // takePicture stops the preview, so it is started again here after each save.
              if(camera!=null)
            	  camera.startPreview();   
        }catch (Exception ex) {
        	AnalyticsLogger.logException(getContext(),ex,false);
        }	
	}
	
	/**
	 * Does nothing unless an open camera exists. The preview is started first because
	 * Camera.takePicture needs a running preview.
	 */
	public void takePicture(CameraCallback callback,View view,int width,int height,String path) {		
		if(camera!=null && !closed){
			camera.startPreview();
			
		camera.takePicture(null, null, new Camera.PictureCallback() {
			
		 	     @Override
             	public void onPictureTaken(byte[] data, Camera camera) {
						// The third argument is the JPEG callback, so data holds JPEG bytes, which
						// saveViewShot decodes. Saving happens off the UI thread.
						new SaveTask(callback,CameraController.this,view,width,height,path).execute(data);
             	}
			});
		}
	}

	public void stopPreview(){
		if(camera!=null && !isReleased())
			camera.stopPreview();
	}
	/**
	 * Clears the preview callback and stops the preview before releasing. Unlike close, it keeps
	 * the camera reference.
	 */
	public void release(){
  		if(camera!=null){
  			if(!closed){
	  			// The callback is cleared first, so no frame reaches onPreviewFrame once the
	  			// camera is released.
	  			camera.setPreviewCallback(null);	  			
	  			camera.stopPreview();		   		
	  			camera.release();
	  			closed=true;	  		
  			}	  		
  		}
	}
	/**
	 * Releases without stopping the preview and drops the reference, so the next setPreviewDisplay
	 * opens a new camera.
	 */
	public void close(){
  		if(camera!=null){
  			if(!closed){
	  			camera.release();
	  			closed=true;	  		
  			}	  		
  		}
  		camera=null;
	}
	/**
	 * Only stores the callback; no camera is opened until open or setPreviewDisplay runs.
	 */
	public CameraController(CameraCallback callback){
		this.callback=callback;
		this.closed=true;
		cropRect=new Rect();
	}
	/**
	 * Static, so once a failed setParameters clears it, every later setZoom on any instance skips
	 * choosing a preview size and does not retry.
	 */
	static boolean retryZoom=true;	
	
	/**
	 * True only when the parameters exist, zoom is supported and the maximum zoom is above 0.
	 */
	public static boolean isZoomSupported(Camera camera){
		Camera.Parameters parameters = camera.getParameters();
		if(parameters!=null){
			if(parameters.isZoomSupported() && parameters.getMaxZoom()>0)
				return true;
			else
				return false;
		}else{
			return false;
		}
	}	
	/**
	 * value is a percentage of the maximum zoom: value 50 with maxZoom 30 sets zoom 15. It is
	 * stored in zoomLevel even when there is no open camera.
	 */
	public void setZoom(Double value,int width,int height){
		zoomLevel=value;
		if(camera!=null && !isReleased()){
			Camera.Parameters parameters = camera.getParameters();
			if(parameters!=null && parameters.isZoomSupported()){
				if(parameters.getMaxZoom()>0){					
					// While zooming is true, onPreviewFrame drops frames unless previewOnly is
					// set, and configureCamera keeps the larger 1280x720 preview target.
					zooming=true;
					int  maxZoom = parameters.getMaxZoom();					
					if(maxZoom>0){						
						parameters.setZoom((int)(value/100*maxZoom));
						
						// Only while retries are allowed is the preview size also matched to width
						// x height.
						if(retryZoom){
							List<Camera.Size> mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();						
							if(mSupportedPreviewSizes!=null){
								if(mSupportedPreviewSizes.size()>0){
									Camera.Size previewSize=chooseSize(mSupportedPreviewSizes, width,height);
									parameters.setPreviewSize(previewSize.width, previewSize.height);
								}
							}
						}
						// In previewOnly mode the parameters are built but never sent to the
						// camera.
						if(!previewOnly){	
							try{											
								camera.setParameters(parameters);				
							}catch(Exception ex){
								// Retry once, then fall back to preview-only mode
								if(retryZoom){
									retryZoom=false;
									// The retry runs with retryZoom false, so it keeps the current
									// preview size. If that also fails, the camera switches to
									// previewOnly.
									setZoom(value,width,height);
								}else{
									AnalyticsLogger.logException(getContext(),ex,false);
									String message=ex.getMessage()!=null?ex.getMessage():"unknow";
									AnalyticsLogger.logEvent(getContext(),"setZoom. Change to pv",message);
									previewOnly=true;
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Preview sizes come from the supported preview list, falling back to picture sizes when that
	 * list is null or empty. The preview target is 1280x720 only while zooming and not
	 * previewOnly, otherwise 640x360; both are 16:9. The picture size is the first supported
	 * entry, and flash is turned off.
	 */
	private void configureCamera(){
		
		if(camera!=null){
			Camera.Parameters parameters = camera.getParameters();
			if(parameters!=null){		
				List<Camera.Size> mSupportedPictureSizes = parameters.getSupportedPictureSizes();
				List<Camera.Size> mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
	
				List<Camera.Size> sizes=mSupportedPreviewSizes;
				if(sizes==null)
					sizes=mSupportedPictureSizes;
				else{
					if(sizes.size()==0)
						sizes=mSupportedPictureSizes;
				}
				int width=1280;
				int height=720;
				if(mSupportedPictureSizes!=null){
					if(mSupportedPictureSizes.size()>0){		
						
						Camera.Size cameraSize=mSupportedPictureSizes.get(0);
						
						if(!zooming || previewOnly){
							width=640;
							height=360;						
						}
						
						// sizes is non-empty here, so chooseSize returns a size.
						Camera.Size previewSize=chooseSize(sizes, width,height);
						parameters.setPreviewSize(previewSize.width, previewSize.height);
						
						parameters.setPictureSize(cameraSize.width, cameraSize.height);		
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						if ((parameters.getPictureSize()!=cameraSize)){
							Camera.Size realSize=parameters.getPictureSize();
							List<String> focusModes = parameters.getSupportedFocusModes();
							
							// Focus modes are tried in order: auto, continuous picture, macro,
							// continuous video. If none is supported, autoFocusEnabled stays as it
							// was.
							if(focusModes!=null){
								if(focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)){
									
									parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
									autoFocusEnabled=true;									    
								}
								else{
									if(focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
										parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
										autoFocusEnabled=true;
									}
									else{
										if(focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)){
											parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
											autoFocusEnabled=true;
										}
										else{
											if(focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
												parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);	
												autoFocusEnabled=true;
											}
										}
									}
								}
							}
							
							// Every change is applied in one call; if it throws, setPreviewDisplay
							// logs the error and still starts the preview.
							camera.setParameters(parameters);						
						}
					}
				}
			}
		}
	}
	/**
	 * Starts one autofocus pass, whose result comes back through onAutoFocus.
	 */
	public void applyParameters(){			
		if(autoFocusEnabled){
			if(camera!=null && !isReleased()){
				camera.autoFocus(this);
			}			
		}
	}
	/**
	 * Picks the size whose ratio is within 0.1 of width/height and whose height is nearest.
	 * Example, target 640x360 (ratio 1.78): 1280x720 fits; 800x480 (1.67) and 640x480 (1.33) are
	 * skipped; 1280x720 is returned. If nothing fits the ratio, the nearest height wins, and a tie
	 * keeps the earlier entry. Returns null only for a null list.
	 */
	public static Camera.Size chooseSize(List<Camera.Size> sizes, int width,int height) { 
		final double ASPECT_TOLERANCE = 0.1; 
		double targetRatio=(double)width / height;
		
		if (sizes == null) 
			return null; 
		Camera.Size optimalSize = null; 
		
		double minDiff = Double.MAX_VALUE;  // Track the closest size 
 
		for (Camera.Size size : sizes) { 
			double ratio = (double) size.width / size.height; 
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) 
				continue; 
			if (Math.abs(size.height - height) < minDiff) { 
				optimalSize = size; 
				minDiff = Math.abs(size.height - height); 
			} 
		} 
		// No size matches the aspect ratio: take the closest height
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE; 
			for (Camera.Size size : sizes) { 
				
				if (Math.abs(size.height - height) < minDiff) { 
					optimalSize = size; 
					minDiff = Math.abs(size.height - height); 
				} 
			}
		} 	  
		return optimalSize; 	
	}
	
	//Reconfigures the camera and restarts the preview on the given surface
	public void setPreviewDisplay(SurfaceHolder holder) {
		// On the first call only the camera is opened and holder is unused, so the preview starts
		// on a later call.
		if(camera==null){
			open();
		}else{
			// The preview is stopped first because preview parameters such as its size cannot be
			// changed while it runs.
			try{camera.stopPreview();}catch(Exception ex){AnalyticsLogger.logException(getContext(),ex,false);}
			
			try{
				configureCamera();
			}catch(Exception ex){
				String message=ex!=null?ex.getMessage()!=null?ex.getMessage():"getmessage: null":"ex1: null";
				AnalyticsLogger.logEvent(getContext(),"MCamera","configure camera failed surfaceChanged recuperable Exception" + message);	
				AnalyticsLogger.logException(getContext(),ex,false);
				AnalyticsLogger.logLabeledEvent(callback.getContext(),"Not supported devices","Not autofocus for exception",null);				              
			}
			
			try{
						// Every preview frame is then delivered to onPreviewFrame.
						camera.setPreviewCallback(this);
						camera.setPreviewDisplay(holder);	
					try{
						camera.startPreview();	
						// Any focus pass still running is cancelled before a new one starts.
						if(autoFocusEnabled){
							camera.cancelAutoFocus();
							camera.autoFocus(this);
						}
					}catch(Exception ex){
						String message=ex!=null?ex.getMessage()!=null?ex.getMessage():"getmessage: null":"ex1: null";
						AnalyticsLogger.logEvent(getContext(),"MCamera2","surfaceChanged recuperable Exception" + message);			
						AnalyticsLogger.logException(getContext(),ex,false);
					}				
				}catch(Exception ex){
					String message=ex!=null?ex.getMessage()!=null?ex.getMessage():"getmessage: null":"ex1: null";
					AnalyticsLogger.logEvent(getContext(),"MCamera1","surfaceChanged no recuperable Exception" + message);			
					AnalyticsLogger.logException(getContext(),ex,true);
				}
		}
	}
	public Context getContext() {
		// Returns null without a callback, and the logging calls then get a null context.
		return callback!=null?callback.getContext():null;
	}
	public void onSensorChanged(int orientation) {
	  if(camera!=null && !isReleased()){
	    // orientation is passed as display rotation in degrees, which Android accepts as 0, 90,
	    // 180 or 270.
	    camera.setDisplayOrientation(orientation);
	  }
	}
}
