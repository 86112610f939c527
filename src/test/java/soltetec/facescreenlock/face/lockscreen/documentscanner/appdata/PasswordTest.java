/*
 * Exercises the password side of the lock: the recovery form that stores question, answer and
 * email, and the PIN pad drawn as an overlay view through the window manager. It also covers the
 * forgotten-PIN paths, by security answer and by mail, and the phone-state handling that hides the
 * overlay during a call. The PIN screen exposes its overlay root and its locked and in-call flags
 * as statics, so the helpers reach keys and texts through PasswordActivity.mTopView. Mail goes
 * through the local AppServer, whose outbox and access log are counted before and after sending.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soltetec.facescreenlock.face.lockscreen.documentscanner.TestSupport.*;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import appserver.AppServer;
import soltetec.facescreenlock.face.lockscreen.documentscanner.Glob;
import soltetec.facescreenlock.face.lockscreen.documentscanner.R;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.Lock.Email_Activity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.Lock.PasswordActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.activity.SecondActivity;

/** The recovery form, the PIN overlay and the calls that hide it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks each key id in order on the overlay, so a sequence reads like typing.
     */
    private static void press(int... keys) {
        for (int key : keys)
            PasswordActivity.mTopView.findViewById(key).performClick();
    }

    private static String text(int id) {
        return ((TextView) PasswordActivity.mTopView.findViewById(id)).getText().toString();
    }

    /**
     * True while the overlay view is attached in the window manager's shadow, which is how the
     * tests tell whether the PIN screen covers the display.
     */
    private boolean overlaid() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews().contains(PasswordActivity.mTopView);
    }

    /**
     * soundPool is private, so it is read by reflection and then asked whether the given raw
     * resource was played.
     */
    private static boolean played(PasswordActivity lock, int sound) throws Exception {
        Field pool = PasswordActivity.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(lock)).wasResourcePlayed(sound);
    }

    @Test
    public void recoveryFormChecksEachFieldThenSavesAndIsSkippedOnceSaved() {
        Email_Activity form = Robolectric.buildActivity(Email_Activity.class).setup().get();
        EditText question = form.findViewById(R.id.edtQuestion), answer = form.findViewById(R.id.edtAnswer), email = form.findViewById(R.id.edtEmail);
        View save = form.findViewById(R.id.btnSave);
        // Each save checks one field, in the order question, answer, email, and stops at the first
        // empty one. The first address tried is refused as invalid, and the form stays open.
        save.performClick();
        assertEquals("Enter security question", question.getError().toString());
        question.setText("First pet?");
        save.performClick();
        assertEquals("Enter security answer", answer.getError().toString());
        answer.setText("Rex");
        save.performClick();
        assertEquals("Enter email", email.getError().toString());
        email.setText("me@example");
        save.performClick();
        assertEquals("Invalid Email id", email.getError().toString());
        assertFalse(form.isFinishing());

        // A valid address finishes the form and opens SecondActivity. It stores the address under
        // EMAIL_PASS in the voicescreenlock preference file.
        email.setText("me@example.com");
        save.performClick();
        assertTrue(form.isFinishing());
        assertEquals(SecondActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("me@example.com", app.getSharedPreferences("videoplayer.voicescreenlock", 0).getString("EMAIL_PASS", ""));

        // Once EMAIL_PASS is stored, a new form finishes at once and goes straight on to
        // SecondActivity.
        Email_Activity again = Robolectric.buildActivity(Email_Activity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(SecondActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pinPadTypesAndDeletesRejectsAWrongPinAndUnlocksWithTheRightOne() throws Exception {
        PasswordActivity lock = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        assertTrue(overlaid());
        // Typing 1, 2, 3, 5 and then delete leaves 123. Adding 9 gives 1239, which is refused: the
        // field empties, the wrong-password text shows, the invalid sound plays and locked stays
        // true.
        press(R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_5, R.id.btn_delete_);
        assertEquals("123", text(R.id.tv_alt_pass_));
        press(R.id.btn_9, R.id.btn_home_);
        assertEquals("Wrong Password", text(R.id.tv_topon_home_password));
        assertEquals("", text(R.id.tv_alt_pass_));
        assertTrue(played(lock, R.raw.invalid_pass));
        assertTrue(PasswordActivity.locked);

        // 1234 is accepted. It plays the accepted sound, clears locked, removes the overlay and
        // finishes the activity.
        press(R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_home_);
        assertTrue(played(lock, R.raw.pass_accepted));
        assertFalse(PasswordActivity.locked);
        assertFalse(overlaid());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void forgottenPinIsShownForTheRightAnswerOrMailedToTheSavedAddress() throws Exception {
        // Starts the local server for the mail calls. start() returns false when port 80 is
        // already held, and the result is ignored here.
        AppServer.start();
        app.getSharedPreferences("videoplayer.voicescreenlock", 0).edit()
                .putString("EMAIL_PASS", "me+lock@example.com").putString("seq_ques", "First pet?").putString("seq_ans", "Rex").commit();
        Robolectric.buildActivity(PasswordActivity.class).setup();
        View top = PasswordActivity.mTopView;
        press(R.id.btnForgotpass);
        assertEquals(View.VISIBLE, top.findViewById(R.id.lyt_Security).getVisibility());
        assertEquals("First pet?", text(R.id.edtQuestion));
        EditText answer = top.findViewById(R.id.edtAnswer);
        answer.setText("Tom");
        press(R.id.btnsecurity_done);
        assertEquals("answer wrong", answer.getError().toString());
        // The answer check ignores case: the saved answer typed in lower case is accepted, and the
        // result line shows the PIN, 1234.
        answer.setText("rex");
        press(R.id.btnsecurity_done);
        assertEquals("Your Password is : 1234", text(R.id.tvResult));

        press(R.id.tvforgotemail);
        assertEquals(View.VISIBLE, top.findViewById(R.id.lyt_email).getVisibility());
        EditText email = top.findViewById(R.id.edtEmail1);
        // Each refused entry pairs what is typed with the toast it should raise: an empty field, a
        // malformed address, and a well-formed address that differs from the saved one.
        String[][] refused = {{"", "Enter email id"}, {"me@", "Invalid Email id"}, {"you@example.com", "Email Not Matched..."}};
        for (String[] typed : refused) {
            email.setText(typed[0]);
            press(R.id.btnemail_done1);
            assertEquals(typed[1], ShadowToast.getTextOfLatestToast());
        }
        // Counts are taken before sending, so the checks cover the one new mail and not lines left
        // by earlier runs. The server writes the PIN from the posted form into the outbox, but
        // logs only the request URI. An unchanged count of password= lines therefore shows the PIN
        // is not sent in the address.
        long mails = lines(AppServer.OUTBOX, "To: me+lock@example.com"), pins = lines(AppServer.OUTBOX, "Your PIN is: 1234");
        long pinsInAddresses = lines(AppServer.ACCESS_LOG, "password=");
        email.setText("me+lock@example.com");
        press(R.id.btnemail_done1);
        waitFor(() -> "Mail sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(mails + 1, lines(AppServer.OUTBOX, "To: me+lock@example.com"));
        assertEquals(pins + 1, lines(AppServer.OUTBOX, "Your PIN is: 1234"));
        assertEquals(pinsInAddresses, lines(AppServer.ACCESS_LOG, "password="));

        // serverURL is static, so it is pointed at a path the local server has no context for,
        // which makes the mail call fail. The finally block puts the address back for later tests.
        String served = Glob.serverURL;
        Glob.serverURL = "http://mail-service.example/missing?email=";
        try {
            press(R.id.btnemail_done1);
            waitFor(() -> "Mail not sent".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Glob.serverURL = served;
        }
    }

    @Test
    public void aCallHidesTheOverlayAndItsEndRestoresIt() {
        // With enable_lock on, a ringing call detaches the overlay and hides its view. The return
        // to idle attaches it and shows it again.
        app.getSharedPreferences("voice_recognition_preference", 0).edit().putBoolean("enable_lock", true).commit();
        ActivityController<PasswordActivity> lock = Robolectric.buildActivity(PasswordActivity.class).setup();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertTrue(PasswordActivity.isInCall);
        assertFalse(overlaid());
        assertEquals(View.INVISIBLE, PasswordActivity.mTopView.getVisibility());

        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle();
        assertFalse(PasswordActivity.isInCall);
        assertTrue(overlaid());
        assertEquals(View.VISIBLE, PasswordActivity.mTopView.getVisibility());

        // With enable_lock off, an outgoing call still sets isInCall but leaves the overlay
        // attached.
        app.getSharedPreferences("voice_recognition_preference", 0).edit().putBoolean("enable_lock", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        idle();
        assertTrue(PasswordActivity.isInCall);
        assertTrue(overlaid());

        // After the activity is destroyed, a ringing state set on the phone leaves the overlay
        // view visible.
        lock.destroy();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(View.VISIBLE, PasswordActivity.mTopView.getVisibility());
    }
}
