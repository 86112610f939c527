package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.Camera_manager;

import android.app.Activity;
import android.hardware.Camera;
import android.preference.PreferenceManager;

import soltetec.facescreenlock.face.lockscreen.documentscanner.R;

public class CameraManager {

	private static CameraManager myInstance = null;
	private Activity myRelatedCameraActivity = null;
	private Camera myCamera = null;
	private int myCameraID = 0;

	private CameraManager() {
		;
	}

	public static CameraManager getInstance() {
		if (myInstance == null)
			myInstance = new CameraManager();

		return myInstance;
	}
	
	/**
	 * Initializes this camera manager with the related camera activity
	 * @param activity the related camera activity 
	 */
	public void initCamera(Activity activity) {
		myRelatedCameraActivity = activity;

		initCameraID();
		
		myCamera = openCamera();
		if (myCamera == null) {
			myRelatedCameraActivity.finish();
		}
		
	}
	
	/**
	 * Inits the camera ID depending on the user preference setting and the available cameras
	 */
	private void initCameraID() {
		//use the back camera if the user preference asks for it
		boolean bUseBackCamera = PreferenceManager.getDefaultSharedPreferences(myRelatedCameraActivity).getBoolean(
				myRelatedCameraActivity.getResources().getString(R.string.prefs_use_back_camera), false);
		if (bUseBackCamera == true) {
			myCameraID = 0;
			return;
		}
		
		//else try to find a front facing camera (if such was found, set myCameraID to its id)
		boolean bFrontFound = false;
		for (int iCamIndex=0; iCamIndex < Camera.getNumberOfCameras(); iCamIndex++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(iCamIndex, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				myCameraID = iCamIndex;
				bFrontFound = true;
			}
		}
		
		//No front facing camera found --> use the default cameraID 0
		if (bFrontFound == false) {
			myCameraID = 0;
		}
	}
	
	/**
	 * Returns the camera id for the camera that shall be opened
	 * @return the camera id of the camera that shall be opened
	 */
	public int getCameraID() {
		return myCameraID;
	}
	
	/**
	 * Opens the camera with the camera id given by myCameraID
	 * @return the opened camera object
	 */
	public Camera openCamera() {
		Camera myCam = null;

		try {
			myCam = Camera.open(myCameraID);
		} catch (Exception e){
			e.printStackTrace();

		}

		return myCam;
	}
	
	/**
	 * Releases the current camera object (myCamera).
	 */
	public void releaseCamera() {
		if (myCamera != null) {
			myCamera.release();
			myCamera = null;
		}
	}
	
	/**
	 * Returns the current camera object
	 * @return the current camera object
	 */
	public Camera getCamera() {
		return myCamera;
	}
}
