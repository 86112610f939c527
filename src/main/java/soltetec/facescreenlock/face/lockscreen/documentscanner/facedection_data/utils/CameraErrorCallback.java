/*
 * A copy of the error listener in the utils package with the same behavior: it only logs the error
 * code under a fixed tag.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.facedection_data.utils;

import android.hardware.Camera;
import android.util.Log;

/**
 * Logs camera errors.
 */
public class CameraErrorCallback implements Camera.ErrorCallback {
    private static final String TAG = "CameraErrorCallback";

    /**
     * The camera is not closed or retried, so any recovery must happen where the camera was
     * opened.
     */
    @Override
    public void onError(int error, Camera camera) {
        // Log any errors.
        Log.e(TAG, "Encountered an unexpected camera error: " + error);
    }
}
