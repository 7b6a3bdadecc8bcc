/*
 * Runs a Unity player that feeds camera preview frames to a native tracker and records the screen
 * to MP4. GrabFromCamera opens a camera, picks the nearest preview size, queues NV21 buffers and
 * passes rotation, size and mirroring to native setParameters; each frame then goes to WriteFrame.
 * onPause closes the camera, and onResume reopens it with the stored size and camera choice. For
 * recording, startRecord and stopRecording go through onToggleScreenShare. initRecorder prepares a
 * MediaRecorder, shareScreen gets or reuses screen-capture consent, and a virtual display draws
 * into the recorder surface. The flags isStarted, isRecording, isMediaRecorderReset and
 * isTakingUserConsent carry state between these calls and the projection callback.
 */
package com.dordalio.visagetrackerunitydemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CameraActivity extends UnityPlayerActivity{
	public final String TAG = "JavaCamTrackerView";
	public float cameraFps;

	static{
		// Both libraries load when the class is initialised, so the native methods below are bound
		// before any instance can call them.
		System.loadLibrary("VisageVision");
		System.loadLibrary("VisageTrackerUnityPlugin");
	}
	Camera cam;
	/**
	 * -1 means not yet set; GrabFromCamera uses 320x240 if either size is -1. After a successful
	 * open the sizes hold the real preview size. pickCam 1 selects a back camera and any other
	 * value a front one.
	 */
	int ImageWidth = -1, ImageHeight = -1, pickCam = -1, camId = -1;
	/**
	 * Sensor mounting angle in degrees, from CameraInfo.
	 */
	int orientation;
	SurfaceTexture tex;
	/**
	 * Set after a camera opens. closeCamera leaves it true, so every later resume reopens the
	 * camera.
	 */
	boolean openCam = false;
	/**
	 * When true, the recorder starts as soon as the projection and virtual display exist.
	 */
	boolean startRecorderImmediately = false;
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);

		// If no camera was opened, getCameraInfo fails here and the exception is swallowed,
		// leaving camInfo with its default fields.
		Camera.CameraInfo camInfo = new Camera.CameraInfo();
		try {
			Camera.getCameraInfo(camId, camInfo);
		} catch (Exception e) {
		}

    	Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		orientation = camInfo.orientation;
		
    	// Example: front sensor at 270 with rotation 1 gives (270+90)%360 = 0. Back sensor at 90
    	// with rotation 3 gives (90-270+360)%360 = 180. The +360 keeps the value non-negative,
    	// because rotation*90 is at most 270.
    	if(camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
        	setParameters((orientation + display.getRotation() * 90) % 360, -1, -1, -1);
    	}else if(camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
    		setParameters((orientation - display.getRotation() * 90 + 360) % 360, -1, -1, -1);
    	}
	}

    private static final SparseIntArray ORIENTATIONS = new  SparseIntArray();
	private MediaProjection mMediaProjection;
	private MediaProjectionCallback mMediaProjectionCallback;
	public Intent mediaProjectionPermissionIntent;

    /**
     * Initial recording state: no paths, no display, nothing started, and no stored consent. The
     * recorder counts as reset, so the first initRecorder configures it.
     */
    public CameraActivity() {
		videoSaveBasePath = null;
    	videoSavePath = null;
        mVirtualDisplay = null;
        isStarted = false;
        isRecording = false;
		isMediaRecorderReset = true;
		lastScreenCaptureAccessData = null;
		isTakingUserConsent = false;
    }

    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The default virtual display density; startRecord replaces it only when given a dpi above
		// 0.
		mScreenDensity = metrics.densityDpi;
		Log.d(TAG, "onCreate() called with: mScreenDensity = [" + mScreenDensity + "]");
    }

    @Override
    public void onPause(){
		Log.d(TAG, "onPause() called");
    	// The camera is released before the activity pauses, so other apps can open it meanwhile.
    	closeCamera();
    	super.onPause();
	}

    @Override
    public void onResume(){
		Log.d(TAG, "onResume() called");
    	// Reuses the stored size, which after the first open is an exact supported preview size,
    	// so the same size is chosen again.
    	if(openCam==true)
			GrabFromCamera(ImageWidth, ImageHeight, pickCam);
		Log.d(TAG, "onResume() 2 called");
    	super.onResume();
	}

    /**
     * Picks the supported size with the smallest Euclidean distance to the request. Example: for
     * 320x240, 352x288 scores about 57.7 and 640x480 scores 400, so 352x288 wins. The strict <
     * keeps the first of equal candidates. If every size is farther than 100000, index 0 is used.
     */
    private void setPreviewSize(Camera.Parameters parameters, int desiredWidth, int desiredHeight) {
    	List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        double disOld = 100000, disNew;
        int ind = 0;
        for (int i = 0; i < sizes.size(); i++) {
            disNew = 
            Math.abs(Math.sqrt(Math.pow(sizes.get(i).width - desiredWidth, 2) + Math.pow(sizes.get(i).height - desiredHeight, 2)));
            if (disNew < disOld) {
                ind = i;
                disOld = disNew;
            }
        }
    	
		parameters.setPreviewSize(sizes.get(ind).width, sizes.get(ind).height);
    }
	
	public void GrabFromCamera(int imageWidth, int imageHeight, int pickCamera) {
		if (imageWidth == -1 || imageHeight == -1) {
			imageWidth = 320;
			imageHeight = 240;
		}

		pickCam = pickCamera;
		// camId is -1 when no camera faces the requested way; any open failure goes to the catch
		// below.
		camId = getCameraId(pickCam);
		try {
			cam = Camera.open(camId);
		} catch (Exception e) {
            Log.e(TAG,"Unable to open camera");
            // Toast must be shown from a looper thread, so it is posted to the UI thread. The
            // method then returns with the camera fields and openCam unchanged.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), "Unable to open camera",Toast.LENGTH_SHORT).show();
                }
            });
			return;
		}
		// The requested size is stored only after the open succeeds.
		ImageWidth = imageWidth;
		ImageHeight = imageHeight;

		Camera.Parameters parameters = cam.getParameters();
        //Set camera to desired preview size
        setPreviewSize(parameters, ImageWidth, ImageHeight);
		//Set camera image format to nv21
		parameters.setPreviewFormat(ImageFormat.NV21);
		// Parameters are applied before the preview size is read back, so previewSize below is the
		// size actually chosen.
		cam.setParameters(parameters);

        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
                .getDefaultDisplay();
        int screenOrientation = display.getRotation();

		Camera.Size previewSize = cam.getParameters().getPreviewSize();
		Log.i(TAG, "Current preview size is " + previewSize.width + ", " + previewSize.height);
		
		//Set image buffer size
		int dataBufferSize=(int)(previewSize.height*previewSize.width*
				(ImageFormat.getBitsPerPixel(cam.getParameters().getPreviewFormat())/8.0));
		// Ten buffers are in rotation. Each delivered frame takes one off the queue until it is
		// re-added.
		for(int i=0; i<10; i++) { 
			cam.addCallbackBuffer(new byte[dataBufferSize]);
		}

		// Set dummy preview surface
		tex = new SurfaceTexture(0);
		try {
			cam.setPreviewTexture(tex);
		} catch (IOException e) {
			e.printStackTrace();
		}
        //Send tracker required information; image orientation, camera to use and if parameters has changed
        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(camId, camInfo);
        orientation = camInfo.orientation;

        // 1 tells the native side the image comes from a front camera.
        int needFlip = 0;
        if(camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            needFlip = 1;

		// The real preview dimensions replace the request, so the native side and later resumes
		// use the actual frame size.
		ImageWidth = previewSize.width;
		ImageHeight = previewSize.height;
		
        if(camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
        	setParameters((orientation + screenOrientation * 90) % 360, ImageWidth, ImageHeight,needFlip);
        }else{
        	setParameters((orientation - screenOrientation * 90 + 360) % 360 , ImageWidth, ImageHeight,needFlip);
        }
		
		//Function that is called when frame is available
		cam.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
			private long timestamp = 0;
			// The buffer goes back to the queue only after WriteFrame returns. Without re-adding
			// it, the queue would empty after ten frames and frames would stop arriving.
			public void onPreviewFrame(byte[] data, Camera camera) {
				//Pass frame image to tracker
				WriteFrame(data);
				camera.addCallbackBuffer(data);
			}
		});
		
		cam.startPreview();

		openCam = true;

		Log.i(TAG, "Current preview..... size is " + previewSize.width + ", " + previewSize.height);
	}
	/**
	 * Requires an open camera, because cam is null before GrabFromCamera succeeds and after
	 * closeCamera.
	 */
	public void setCamSurfaceTexture(SurfaceTexture st){
		try {
			cam.setPreviewTexture(st);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void closeCamera() {
		if (cam != null) {
			cam.stopPreview();
			cam.release(); // Release the camera for use by other applications
			cam = null;
			// The dummy preview surface goes with the camera; the next open makes a new one.
			if (tex != null)
				tex.release();
		}
	}

	//JNI functions
	public static native void WriteFrame(byte[] data);
	/**
	 * Takes rotation in degrees, frame width and height, and a flip flag of 1 for a front camera;
	 * onConfigurationChanged passes -1 for the last three.
	 */
	public static native void setParameters(int _orientation, int _imgWidth, int _imgHeight,int _flip);
	public static native int getImageWidth();

	//Function to select between front/back camera
	int getCameraId(int pickCamera){
		int cId = -1;
	    int numberOfCameras = Camera.getNumberOfCameras();
	    for (int i = 0; i < numberOfCameras; i++) {
	      CameraInfo info = new CameraInfo();
	      Camera.getCameraInfo(i, info);
	      if ( (info.facing == CameraInfo.CAMERA_FACING_FRONT && pickCamera != 1) || 
	    		  (info.facing == CameraInfo.CAMERA_FACING_BACK && pickCamera == 1)) {
	        cId = i;
	        break;
	      }
	    }
		return cId;
	}



	public void AlertDialogFunction(final String message) {
		runOnUiThread(new Runnable() {
			private String licenseMessage = message;

			@Override
			public void run() {
				// Views and dialog are built on the UI thread, with Unity's current activity as
				// their context.
				TextView title = new TextView(UnityPlayer.currentActivity);
				title.setText("License warning");
				title.setGravity(Gravity.CENTER);
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

				TextView msg = new TextView(UnityPlayer.currentActivity);
				msg.setText(message);
				msg.setGravity(Gravity.CENTER);
				msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

				AlertDialog alertDialog = new AlertDialog.Builder(UnityPlayer.currentActivity, AlertDialog.THEME_TRADITIONAL)
				.setCustomTitle(title).setView(msg)
					.setPositiveButton(android.R.string.yes, null)
					.setIcon(android.R.drawable.ic_dialog_alert).show();
			}
		});
	}

	@Override
	public void onDestroy() {
		// Order: camera first, then any active recording, then a leftover recorder, then the
		// projection.
		closeCamera();
		stopRecording();
		// Left by a recording that never got its virtual display.
		if (mMediaRecorder != null)
			mMediaRecorder.release();
		destroyMediaProjection();
		super.onDestroy();
	}

	public void showToast(final String msg, final boolean isLong){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CameraActivity.this, msg, isLong?Toast.LENGTH_LONG:Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * True from startRecord until a stop; it lets stopRecording report false when nothing was
	 * started.
	 */
	boolean isStarted;
	public boolean stopRecording(){
		boolean res = false;
		if(isStarted) {
			isStarted = false;
			onToggleScreenShare(false);
			res = true;
		}
		return res;
	}

	/**
	 * h and w become both the virtual display size and the video size. The result is false while
	 * consent is still pending, or if the recorder fails to start.
	 */
	public boolean startRecord(int h, int w, boolean immediate, int dpi){
		System.out.println("startRecord "+h+" "+w);
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		rOrientation = ORIENTATIONS.get(rotation + 90);
		DISPLAY_HEIGHT = h;
		DISPLAY_WIDTH = w;
		if(dpi>0)
			mScreenDensity = dpi;
		startRecorderImmediately = immediate;
		System.out.println("startRecord 1");
		isStarted = true;
		System.out.println("startRecord 4");
		return onToggleScreenShare(isStarted);
	}

	private VirtualDisplay mVirtualDisplay;
	/**
	 * isRecording is true only after MediaRecorder.start succeeds, and isMediaRecorderReset means
	 * the recorder must be configured and prepared again before use.
	 */
	boolean isRecording;
	boolean isMediaRecorderReset;
	/**
	 * The consent Intent is kept so later recordings can rebuild the projection without asking
	 * again; isTakingUserConsent is true while the consent dialog is open.
	 */
	Intent lastScreenCaptureAccessData;
	boolean isTakingUserConsent;
	public boolean onToggleScreenShare(boolean isStart) {
		boolean res = true;
		System.out.println("onToggleScreenShare 1 "+isStart);
		if (isStart) {
			System.out.println("onToggleScreenShare 2 "+isStart);
			// initRecorder must run first: it prepares the recorder surface and obtains
			// mProjectionManager, which shareScreen uses.
			initRecorder();
			res = shareScreen();

		} else {
			System.out.println("onToggleScreenShare 3 "+isStart);
			// Needs a recorder from an earlier initRecorder; stopRecording only reaches this after
			// a start. Only a started recorder may be stopped.
			if (isRecording)
				mMediaRecorder.stop();
			isRecording = false;
			mMediaRecorder.reset();
			Log.d(TAG, "mMediaRecorder.reset() called");

			isMediaRecorderReset = true;
			
			Log.v(TAG, "Stopping Recording");
			// If a virtual display exists, this also releases the just-reset recorder and the
			// projection.
			stopScreenSharing();
		}
		return res;
	}

	@SuppressLint("NewApi")
	private void stopScreenSharing() {
		// With no virtual display, the recorder and projection are left in place.
		if (mVirtualDisplay == null) {
			return;
		}
		mVirtualDisplay.release();
		mVirtualDisplay = null;
		mMediaRecorder.release();
		mMediaRecorder=null;
		destroyMediaProjection();
	}

	@SuppressLint("NewApi")
	private void destroyMediaProjection() {
		if (mMediaProjection != null) {
            // The callback is unregistered before stop, so this stop does not run
            // MediaProjectionCallback.onStop, which would tear things down again.
            mMediaProjection.unregisterCallback(mMediaProjectionCallback);
			mMediaProjection.stop();
			mMediaProjection = null;
		}
		Log.i(TAG, "MediaProjection Stopped");
	}

	@SuppressLint("NewApi")
	private VirtualDisplay createVirtualDisplay() {
		VirtualDisplay vd = null;
        System.out.println("createVirtualDisplay densiy=" +mScreenDensity+" ; dw="+ DISPLAY_WIDTH + " ; dh=" +DISPLAY_HEIGHT);
        try{vd = mMediaProjection.createVirtualDisplay("MainActivity", DISPLAY_WIDTH,
                DISPLAY_HEIGHT, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                mMediaRecorder.getSurface(), new VirtualDisplay.Callback() {
					@Override
					public void onPaused() {
                        super.onPaused();
						Log.d(TAG, " vd onPaused() called");
					}

					@Override
					public void onResumed() {
                        super.onResumed();
						Log.d(TAG, " vd onResumed() called");

					}

					@Override
					public void onStopped() {
                        super.onStopped();
						Log.d(TAG, " vd onStopped() called");

					}
				}, null /*Handler*/);}
		catch (IllegalStateException e){
			e.printStackTrace();
		}
		return vd;
	}

	@SuppressLint("NewApi")
	private boolean shareScreen() {
		boolean res= true;
    	Log.d(TAG, "shareScreen() called");

		// With no projection and no stored consent, the system dialog is launched and false is
		// returned; the flow continues in onActivityResult. With stored consent, onActivityResult
		// is called directly to rebuild the projection.
		if (mMediaProjection == null) {

			if(lastScreenCaptureAccessData == null) {
				Log.d(TAG, "shareScreen() called 1");
				isTakingUserConsent = true;
				startActivityForResult(mProjectionManager.createScreenCaptureIntent(), REQUEST_CODE);
				return false;
			}
			else {
				Log.d(TAG, "shareScreen() called 2");
				onActivityResult(REQUEST_CODE, Activity.RESULT_OK, lastScreenCaptureAccessData);
			}
		}
		if(mVirtualDisplay == null) {
			mVirtualDisplay = createVirtualDisplay();

		}
		try {
            // A replayed consent has already started the recorder.
            if(startRecorderImmediately && !isRecording) {
                mMediaRecorder.start();
                isRecording = true;
            }
        } catch (Exception e){e.printStackTrace(); res = false;}
		return res;
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE:
			isTakingUserConsent = false;
			// On denial there is no projection and no stored consent, so the next start asks
			// again.
			if (resultCode != Activity.RESULT_OK) {
				Toast.makeText(this,
						"Permission denied. Please allow to record the screen.", Toast.LENGTH_SHORT).show();

				return;
			}
			// Stored so that later recordings skip the consent dialog.
			lastScreenCaptureAccessData = data;
            mMediaProjectionCallback = new MediaProjectionCallback();
			mMediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
            mMediaProjection.registerCallback(mMediaProjectionCallback, null);
			if(mVirtualDisplay == null) {
				mVirtualDisplay = createVirtualDisplay();

			}
			if(startRecorderImmediately) {
				try {
					Log.d(TAG, "mMediaRecorder.start() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
					mMediaRecorder.start();
					isRecording = true;
				} catch (Exception e){e.printStackTrace();}
			}
			break;
			// Sign-in results are only logged.
			case SIGNIN_REQUEST:
				Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
				break;
		default:
			Log.e(TAG,"Unknown request code: "+requestCode);
		}
	}

	/**
	 * Runs when the projection ends, including when the system ends it; it stops and resets the
	 * recorder only if a recording was started.
	 */
	private class MediaProjectionCallback extends MediaProjection.Callback {
		@SuppressLint("NewApi")
		@Override
		public void onStop() {
			// The system can end the projection. The recorder is stopped only if a recording was
			// started, and stopRecording then has nothing left to stop.
			if(isStarted) {
				isStarted = false;
				if (isRecording)
					mMediaRecorder.stop();
				isRecording = false;
				mMediaRecorder.reset();
				Log.d(TAG, "mMediaRecorder.reset() called");
				isMediaRecorderReset = true;
				Log.v(TAG, "Recording Stopped");
			}
            // Cleared first, so stopScreenSharing's call to destroyMediaProjection does not stop
            // it again.
            mMediaProjection = null;
            stopScreenSharing();
		}
	}

	@SuppressLint("NewApi")
	private void initRecorder() {
		if (mMediaRecorder == null) {
			mMediaRecorder = new MediaRecorder();
			mProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
			mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			isMediaRecorderReset = true;
		}

		try {
			if(isMediaRecorderReset) {
				// Each recording gets a new file named by the current time in milliseconds. mkdir
				// creates only the last folder, while setRecordingPath creates the full path.
				videoSavePath = videoSaveBasePath + "/iyf" + System.currentTimeMillis() + ".mp4";
				File f = new  File(videoSaveBasePath);
				if(!f.exists())
					f.mkdir();
				mMediaRecorder.setVideoSize(DISPLAY_WIDTH, DISPLAY_HEIGHT);
				// 512000 bits per second at 20 frames per second.
				mMediaRecorder.setVideoEncodingBitRate(512000);
				mMediaRecorder.setVideoFrameRate(20);
				mMediaRecorder.setOutputFile(videoSavePath);
				mMediaRecorder.prepare();
				// Cleared only once prepare succeeds, so a failed prepare is repeated on the next start.
				isMediaRecorderReset = false;
				Log.d(TAG, "mMediaRecorder.prepare() called");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalStateException e){
			e.printStackTrace();
		}
	}

	/**
	 * A null path is ignored and the previous base path kept.
	 */
	public void setRecordingPath(String p){
    	Log.d(TAG, "setRecordingPath() called with: path = [" + p + "]");
		if(p != null ) {
			File f = new  File(p);
			if(!f.exists())
				f.mkdirs();
			videoSaveBasePath = p;
		}
	}

	/**
	 * True once consent has been granted in this activity instance.
	 */
	public boolean isPreparedForRecording() {
		return lastScreenCaptureAccessData != null;
	}
	public boolean isPreparingForRecording() {
		return isTakingUserConsent;
	}
	public boolean isRecording() {
		// Also false once the recorder has been released.
		return isRecording && mMediaRecorder != null;
	}
	public String videoSavePath;
	public String videoSaveBasePath;
	private MediaProjectionManager mProjectionManager;
	private MediaRecorder mMediaRecorder;

    private int DISPLAY_WIDTH = 720;
    private int DISPLAY_HEIGHT = 1280;
    /**
     * Starts at 720 and is replaced by the device density in onCreate.
     */
    private int mScreenDensity = DISPLAY_WIDTH;
	/**
	 * These codes let onActivityResult tell consent results from sign-in results.
	 */
	private static final int REQUEST_CODE = 1000;
	private static final int SIGNIN_REQUEST= 199;

	private int rOrientation = 0;

	public String getVideoSavePath() {
		return videoSavePath;
	}

	/**
	 * The spinner cannot be dismissed by touching outside; the returned dialog is for the caller
	 * to dismiss.
	 */
	public ProgressDialog showNativeLoader(String title, String msg ){
		final ProgressDialog progress=new ProgressDialog(this);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setIndeterminate(true);
		progress.setTitle(title);
		progress.setMessage(msg);
		progress.setCanceledOnTouchOutside(false);
		progress.show();
		return progress;
	}
	public void googleSignIn(){
    	Log.d(TAG, "googleSignIn() called");
		Intent sIntent = new Intent(this, SignIn.class);
		// The result comes back to onActivityResult under SIGNIN_REQUEST, which only logs it.
		startActivityForResult(sIntent, SIGNIN_REQUEST);
	}
};
