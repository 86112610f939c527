/*
 * Register it through Camera.setErrorCallback. The camera service then reports failures here, and
 * they are only written to the error log.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.facedection_data;

import android.hardware.Camera;
import android.util.Log;

/**
 * Logs camera errors.
 */
public class CameraErrorCallback implements Camera.ErrorCallback {
    private static final String TAG = "CameraErrorCallback";

    /**
     * The error is one of Camera's CAMERA_ERROR_* codes. The camera passed in is neither released
     * nor reopened here.
     */
    @Override
    public void onError(int error, Camera camera) {
        // Log any errors.
        Log.e(TAG, "Encountered an unexpected camera error: " + error);
    }
}
