/*
 * Static helpers that write to Logcat, using the app's label as the log tag.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.serviecs;

import android.content.Context;
import android.util.Log;

public class LoggerHelper {
    static String name;

    public static String getAppName(Context context) {
        // The tag is resolved from the label's string resource on every call, not cached.
        int stringId = context.getApplicationInfo().labelRes;
        return context.getString(stringId);
    }

    /**
     * Returns the message so a caller can log it and use it in one expression.
     */
    public static String debug(Context context, String msg) {
        Log.d(getAppName(context), msg);
        return msg;
    }

    public static String error(Context context, String msg) {
        Log.e(getAppName(context), msg);
        return msg;
    }

    public static String info(Context context, String msg) {
        Log.i(getAppName(context), msg);
        return msg;
    }
}
