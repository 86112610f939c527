/*
 * Restores the lock service after a broadcast, on whatever intent action the manifest routes here,
 * by reading the SERVICE_ON flag from the app's default SharedPreferences. When the flag is on, it
 * opens the main screen in a new task and starts LockerService; when it is off, it stops that
 * service.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.serviecs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.fragment_activity.MainFragmentActivity;

public class LockBoot extends BroadcastReceiver
{
    SharedPreferences share;
    int SERVICE_ON ;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        share = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing key reads as 0, so a fresh install is treated as switched off.
        SERVICE_ON = share.getInt(Preferences_Value.SERVICE_ON, 0);

        // Only 1 and 0 act; any other stored value leaves both the activity and the service
        // untouched.
        if(SERVICE_ON == 1)
        {
            Intent i = new Intent(context, MainFragmentActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context has no activity task
            // to launch into.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(i);
            context.startService(new Intent( context, LockerService.class));

        }else if(SERVICE_ON == 0){
            // Stopping a service that isn't running does nothing, so this runs safely on every
            // such broadcast.
            context.stopService(new Intent(context, LockerService.class));

        }

    }

}
