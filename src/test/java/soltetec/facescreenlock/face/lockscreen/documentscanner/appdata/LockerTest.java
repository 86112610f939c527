/*
 * Drives the locker screens end to end under Robolectric: the on/off switch with its
 * overlay-permission detour, the scan-time dialog, and the background picker with its effect on
 * the lock screen. It also covers the help page, the hold-to-unlock scan area, and the screen-off
 * and boot broadcasts that bring the lock up. State passes between screens through the default
 * shared preferences (SERVICE_ON, LOCK_PIN_CODE, PASSWORD_ON) and through intents taken with
 * next() and replayed into buildActivity. Started and stopped services are read back from the
 * shadow application and matched by component class name.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soltetec.facescreenlock.face.lockscreen.documentscanner.TestSupport.*;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import soltetec.facescreenlock.face.lockscreen.documentscanner.R;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.activity.SecondActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.background.Background_Activity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.fragment_activity.MainFragmentActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.help.Help;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.security.SecurityActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.serviecs.LockerService;

/** The locker: the service switch, scan time, background, help, the scan lock and its service. */
@RunWith(RobolectricTestRunner.class)
public class LockerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The screens keep the switch state and scan time in these default preferences, so the
     * assertions read them directly.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Only works for explicit intents; the class name of the target component tells which service
     * was started or stopped.
     */
    private static String serviceName(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void lockSwitchGoesThroughTheOverlayPermissionAndIsRestored() {
        // With overlays refused, ticking the switch opens the system overlay-permission screen
        // instead of turning the service on, so SERVICE_ON stays 0.
        ShadowSettings.setCanDrawOverlays(false);
        SecondActivity locker = Robolectric.buildActivity(SecondActivity.class).setup().get();
        CheckBox onOff = locker.findViewById(R.id.chk_on_off);
        assertFalse(onOff.isChecked());
        onOff.performClick();
        Intent ask = next();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals(0, prefs.getInt("SERVICE_ON", 0));

        ShadowSettings.setCanDrawOverlays(true);
        // Granting the permission and answering RESULT_OK to the same request intent completes the
        // switch: SERVICE_ON becomes 1 and the locker service is started.
        shadowOf(locker).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(1, prefs.getInt("SERVICE_ON", 0));
        assertEquals(LockerService.class.getName(), serviceName(shadowOf(app).getNextStartedService()));

        // A new screen restores the tick from SERVICE_ON and starts the service again. Clicking it
        // off writes 0 and stops the service, and a third screen then comes up unticked.
        SecondActivity restored = Robolectric.buildActivity(SecondActivity.class).setup().get();
        CheckBox again = restored.findViewById(R.id.chk_on_off);
        assertTrue(again.isChecked());
        assertEquals(LockerService.class.getName(), serviceName(shadowOf(app).getNextStartedService()));
        again.performClick();
        assertEquals(0, prefs.getInt("SERVICE_ON", 1));
        assertEquals(LockerService.class.getName(), serviceName(shadowOf(app).getNextStoppedService()));
        assertFalse(((CheckBox) Robolectric.buildActivity(SecondActivity.class).setup().get().findViewById(R.id.chk_on_off)).isChecked());
    }

    @Test
    public void securitySavesTheScanTimeFromOneToTenSeconds() {
        SecondActivity locker = Robolectric.buildActivity(SecondActivity.class).setup().get();
        locker.findViewById(R.id.r_security).performClick();
        // The security row opens SecurityActivity through an intent, which is replayed here from
        // next().
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class, next()).setup().get();
        security.findViewById(R.id.r_security_reset).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.numberPicker);
        // The picker opens on 3 within 1..10. Choosing 7 and confirming closes the dialog, stores
        // "7" as a string under LOCK_PIN_CODE and sets PASSWORD_ON to 1. The lock-now test below
        // reads that value as the hold time in seconds.
        assertEquals(3, picker.getValue());
        assertEquals(1, picker.getMinValue());
        assertEquals(10, picker.getMaxValue());
        picker.setValue(7);
        dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("7", prefs.getString("LOCK_PIN_CODE", ""));
        assertEquals(1, prefs.getInt("PASSWORD_ON", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedBackgroundIsKeptAndShownOnTheLockScreen() throws Exception {
        Background_Activity picker = Robolectric.buildActivity(Background_Activity.class).setup().get();
        RecyclerView tiles = picker.findViewById(R.id.frameReView);
        // Clicks the fifth tile's image. A second picker built afterwards marks tile 4 and no
        // other, so the choice is stored and not held only in the first screen.
        tiles.getChildAt(4).findViewById(R.id.imgview).performClick();
        idle();

        RecyclerView kept = Robolectric.buildActivity(Background_Activity.class).setup().get().findViewById(R.id.frameReView);
        idle();
        assertEquals(View.VISIBLE, kept.getChildAt(4).findViewById(R.id.selectedImg).getVisibility());
        assertEquals(View.GONE, kept.getChildAt(0).findViewById(R.id.selectedImg).getVisibility());

        MainFragmentActivity lock = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        ImageView photo = lock.findViewById(R.id.Image_Photo);
        // The ARGB value that the photo's top-left pixel has to reach once the lock screen shows
        // the picked background. It is given to waitFor as a condition rather than asserted once.
        int ibg5 = 0xFF006064;
        waitFor(() -> pixel(photo) == ibg5);
    }

    private static int pixel(ImageView view) {
        // Reads the top-left pixel of a bitmap drawable. Any other drawable, or none at all, reads
        // as 0, which cannot equal the opaque value above.
        Bitmap bitmap = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        return bitmap == null ? 0 : bitmap.getPixel(0, 0);
    }

    @Test
    public void helpExplainsTheLocker() {
        Robolectric.buildActivity(SecondActivity.class).setup().get().findViewById(R.id.r_help).performClick();
        Help help = Robolectric.buildActivity(Help.class, next()).setup().get();
        // The content root holds one group, and that group's first child is the text view showing
        // help_text.
        View text = ((android.view.ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.help_text), ((TextView) ((android.view.ViewGroup) text).getChildAt(0)).getText().toString());
    }

    private static void touch(View view, int action) {
        // Sends one touch at (10,10) with the given action. Down and up are separate calls so the
        // test controls how long the touch is held.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    @Test
    public void lockNowUnlocksOnlyAfterAHoldOfTheScanTime() {
        // Scan time of 2 seconds. A 1.9 s hold released early leaves the lock up with the beam
        // still in its scanning colour.
        prefs.edit().putString("LOCK_PIN_CODE", "2").commit();
        Robolectric.buildActivity(SecondActivity.class).setup().get().findViewById(R.id.locknow_txt).performClick();
        MainFragmentActivity lock = Robolectric.buildActivity(MainFragmentActivity.class, next()).setup().get();
        idle();
        View area = lock.findViewById(R.id.scan_area);
        View beam = lock.findViewById(R.id.scan_beam);

        touch(area, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        touch(area, MotionEvent.ACTION_UP);
        assertFalse(lock.isFinishing());
        assertEquals(app.getColor(R.color.beam_scanning), ((ColorDrawable) beam.getBackground()).getColor());

        // A full 2 s hold turns the beam to its done colour while still pressed. The release then
        // finishes the lock screen and starts the locker service.
        touch(area, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(app.getColor(R.color.beam_done), ((ColorDrawable) beam.getBackground()).getColor());
        touch(area, MotionEvent.ACTION_UP);
        assertTrue(lock.isFinishing());
        assertEquals(LockerService.class.getName(), serviceName(shadowOf(app).getNextStartedService()));
    }

    @Test
    public void screenOffBringsUpTheLockScreenOnlyWhileTheServiceRuns() {
        // startCommand(0, 1) runs the service as a started service. While it lives, screen-off
        // launches the lock screen with FLAG_ACTIVITY_NEW_TASK, as a launch from outside an
        // activity needs.
        ServiceController<LockerService> service = Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent lock = next();
        assertEquals(MainFragmentActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Once the service is destroyed, the same broadcast starts nothing, so its screen-off
        // handling goes with it.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(next());
    }

    @Test
    public void bootStartsTheLockWhenTheServiceWasOnAndStopsItWhenOff() {
        // Boot with SERVICE_ON at 1 opens the lock screen and starts the service. With 0 it opens
        // nothing and stops the service instead.
        prefs.edit().putInt("SERVICE_ON", 1).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(MainFragmentActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(LockerService.class.getName(), serviceName(shadowOf(app).getNextStartedService()));

        prefs.edit().putInt("SERVICE_ON", 0).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNull(next());
        assertEquals(LockerService.class.getName(), serviceName(shadowOf(app).getNextStoppedService()));
    }
}
