/*
 * Checks, under Robolectric and against the shared application context, the helpers the screens
 * rely on: the session store and its defaults, the package-wide preference getters, the choice of
 * camera id, and the logger. The session and camera tests rely on state outliving a single call. A
 * second SessionManager reads what the first one wrote. The camera manager singleton keeps its
 * last choice until it is released.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.preference.PreferenceManager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;

import soltetec.facescreenlock.face.lockscreen.documentscanner.Glob;
import soltetec.facescreenlock.face.lockscreen.documentscanner.R;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.Camera_manager.CameraManager;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.Lock.SessionManager;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.help.Help;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.serviecs.LoggerHelper;

/** The public helpers that the screens and services rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * SessionManager and Glob both store their values through this context, so a test can read
     * back whatever it wrote through another instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sessionKeepsItsValuesAndReadsMissingOnesAsDefaults() {
        SessionManager session = new SessionManager(app);
        // A fresh session has nothing stored. The two flag keys read back as the string "false",
        // the question reads back as null, and so isLoggedIn() is false.
        HashMap<String, String> empty = session.getSession();
        assertEquals("false", empty.get(SessionManager.KEY_SETPASS));
        assertEquals("false", empty.get(SessionManager.KEY_DSHOW));
        assertNull(empty.get(SessionManager.KEY_QUESTION));
        assertFalse(session.isLoggedIn());

        // Writes a full session, then overwrites the password and the show flag. A second
        // SessionManager on the same context sees the new values, so they are held in storage and
        // not in the instance.
        session.createSession("TRUE", "First pet?", "Rex", "9999");
        session.changePassword("1111");
        session.dShow("true");
        HashMap<String, String> user = new SessionManager(app).getSession();
        assertEquals("First pet?", user.get(SessionManager.KEY_QUESTION));
        assertEquals("Rex", user.get(SessionManager.KEY_ANSWER));
        assertEquals("1111", user.get(SessionManager.KEY_MPASS));
        assertEquals("true", user.get(SessionManager.KEY_DSHOW));
        assertTrue(session.isLoggedIn());

        // Rewriting with "yes" as the first value and a null question leaves the question null and
        // isLoggedIn() false. logoutUser() then drops the show flag back to its "false" default.
        session.createSession("yes", null, "Rex", "1111");
        assertNull(session.getSession().get(SessionManager.KEY_QUESTION));
        assertFalse(session.isLoggedIn());
        session.logoutUser();
        assertEquals("false", session.getSession().get(SessionManager.KEY_DSHOW));
    }

    @Test
    public void globPreferencesShareThePackageFileWithTheirDefaults() {
        // Before any write, the Glob getters return their defaults: false for a boolean and 1 for
        // an int. Writing 0 afterwards shows that a stored zero wins over the default and is not
        // read as missing.
        assertFalse(Glob.getBoolPref(app, "sound"));
        assertEquals(1, Glob.getPref(app, "count"));
        Glob.setBoolPref(app, "sound", true);
        Glob.setPref(app, "count", 0);
        assertTrue(Glob.getBoolPref(app, "sound"));
        assertEquals(0, Glob.getPref(app, "count"));
        // Reading the file named after the package, with -1 as the default, shows that the Glob
        // setters write there and not to the default preferences.
        assertEquals(0, app.getSharedPreferences(app.getPackageName(), 0).getInt("count", -1));
    }

    @Test
    public void cameraChoiceTakesTheFrontCameraUnlessTheBackIsAsked() {
        // Two camera descriptions are registered in turn. With only the back camera at index 0,
        // the manager settles on it. Adding a front camera at index 1 then makes index 1 the pick.
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // initCamera takes an Activity, so any set-up screen serves; here it is the help screen.
        Activity activity = Robolectric.buildActivity(Help.class).setup().get();
        CameraManager cameras = CameraManager.getInstance();

        ShadowCamera.addCameraInfo(0, back);
        cameras.initCamera(activity);
        assertEquals(0, cameras.getCameraID());
        ShadowCamera.addCameraInfo(1, front);
        cameras.initCamera(activity);
        assertEquals(1, cameras.getCameraID());
        assertTrue(cameras.getCamera() != null);
        // The back-camera flag lives in the default preferences, not the package file that Glob
        // uses. Setting it flips the choice to index 0 even though a front camera is present.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.prefs_use_back_camera), true).commit();
        cameras.initCamera(activity);
        assertEquals(0, cameras.getCameraID());
        // After releaseCamera the held Camera is gone, so getCamera() reads null.
        cameras.releaseCamera();
        assertNull(cameras.getCamera());
    }

    @Test
    public void loggerLogsUnderTheAppNameAndHandsTheMessageBack() {
        // Each logger call returns its message unchanged, so it can be used inline. All three
        // levels land under the one tag in call order, which makes the error message the second
        // entry.
        assertEquals("saved", LoggerHelper.debug(app, "saved"));
        assertEquals("failed", LoggerHelper.error(app, "failed"));
        assertEquals("started", LoggerHelper.info(app, "started"));
        assertEquals(3, ShadowLog.getLogsForTag("Face Lock").size());
        assertEquals("failed", ShadowLog.getLogsForTag("Face Lock").get(1).msg);
    }
}
