/*
 * Keeps PasswordActivity's static call flag and lock overlay in step with the phone's call state
 * when call broadcasts arrive. When the "enable_lock" preference is off, only isInCall is updated.
 * When it is on, and the overlay view, window manager and homeKeyDisabled are all set, an
 * outgoing, ringing or off-hook call hides the overlay and detaches it from the window, and an
 * idle state adds it back and shows it. All shared state lives in PasswordActivity's static
 * fields.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.Lock.PasswordActivity;

public class IncomingCall extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        // A missing key counts as false, so the lock-off branch runs by default.
        if (!context.getSharedPreferences("voice_recognition_preference", Context.MODE_PRIVATE).getBoolean("enable_lock", false)) {
            PasswordActivity.isInCall = true;
            // An outgoing call leaves isInCall true without querying the telephony state.
            if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                return;
            }
            int call_state = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
            // Any other broadcast clears the flag only when the phone is idle; ringing or off-hook
            // keeps it true.
            if (call_state == TelephonyManager.CALL_STATE_IDLE) {
                PasswordActivity.isInCall = false;
            }
        } else if (PasswordActivity.mTopView != null && PasswordActivity.wm != null && PasswordActivity.homeKeyDisabled) {
            // Hide the lock overlay while a call is active and restore it once the phone is idle again
            if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                PasswordActivity.isInCall = true;
                PasswordActivity.mTopView.setVisibility(View.INVISIBLE);
                try {
                    // The view is detached only while locked; otherwise it is just made invisible.
                    if (PasswordActivity.locked) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(PasswordActivity.mTopView);
                        PasswordActivity.wm.removeView(PasswordActivity.mTopView);
                        return;
                    }
                    return;
                } catch (IllegalArgumentException ignored) {
                    return;
                }
            }
            int call_state = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
            if (call_state == TelephonyManager.CALL_STATE_IDLE) {
                PasswordActivity.isInCall = false;
                try {
                    // Adding a view that is already attached throws IllegalStateException, which
                    // the handler below ignores.
                    if (PasswordActivity.locked) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(PasswordActivity.mTopView, PasswordActivity.params);
                        PasswordActivity.wm.addView(PasswordActivity.mTopView, PasswordActivity.params);
                    }
                } catch (IllegalStateException ignored) {
                }
                // The overlay is made visible even when not locked or when the add failed.
                PasswordActivity.mTopView.setVisibility(View.VISIBLE);
            } else if (call_state == TelephonyManager.CALL_STATE_RINGING || call_state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // Ringing and off-hook states hide the overlay in the same way as an outgoing
                // call.
                PasswordActivity.isInCall = true;
                PasswordActivity.mTopView.setVisibility(View.INVISIBLE);
                try {
                    if (PasswordActivity.locked) {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(PasswordActivity.mTopView);
                        PasswordActivity.wm.removeView(PasswordActivity.mTopView);
                    }
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
    }
}
