/*
 * On the first start command it registers a screen-off receiver that opens MainFragmentActivity,
 * and it takes a KeyguardLock to turn the keyguard off. Later start commands find the receiver set
 * and change nothing. onDestroy undoes both, but only if that first start happened.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.serviecs;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.fragment_activity.MainFragmentActivity;

/**
 * While it runs, the screen turning off brings up the lock screen, and the system keyguard stays
 * off; stopping gives both back. The system restarts it when it is killed.
 */
public class LockerService extends Service {
    private KeyguardManager.KeyguardLock keyguardLock;
    private BroadcastReceiver screenOffReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null receiver marks the first start, so repeated start commands never register twice
        // or take a second keyguard lock.
        if (screenOffReceiver == null) {
            screenOffReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Intent lock = new Intent(context, MainFragmentActivity.class);
                    // The receiver's context is not an activity, so the lock screen must be
                    // started in a new task.
                    lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(lock);
                }
            };
            // ACTION_SCREEN_OFF is sent by the system, so it still reaches this receiver even
            // though the receiver is not exported.
            ContextCompat.registerReceiver(this, screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF), ContextCompat.RECEIVER_NOT_EXPORTED);
            keyguardLock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("LockerService");
            keyguardLock.disableKeyguard();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The receiver and keyguardLock are set together in onStartCommand, so a non-null receiver
        // means keyguardLock is set too.
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
            keyguardLock.reenableKeyguard();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
