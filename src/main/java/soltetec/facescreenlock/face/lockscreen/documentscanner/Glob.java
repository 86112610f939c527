/*
 * Helpers and shared fields for the whole app. The four preference helpers read and write int and
 * boolean values in the shared-preferences file named after the package. The link fields hold
 * defaults only: MainActivity replaces acc_link and privacy_link with values from the cached
 * server response. The static flags are plain globals, for example dialog, which MainActivity sets
 * before it opens BackActivity.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner;

import android.content.Context;
import android.content.SharedPreferences;

public class Glob {
    public static String app_name="Face Lock";
    public static int appID=260;
    public static String serverURL="http://mail-service.example/GameWebServices/ForgotPassword/SendForgotEmailPassword.php?email=";
    public static String app_link="https://play.google.com/store/apps/details?id="+BuildConfig.APPLICATION_ID;
    public static String acc_link="https://play.google.com/store/apps/developer?id=Document+Scanner";
    public static String GCM_link="http://apps.example/service/storeGCM/document_scanner";
    public static boolean flag;
    public static int id;
    public static Boolean dialog=false;
    /**
     * The helpers below do not use this name; they always open the file named after the package.
     */
    public static final String MY_PREF = "videoplayer.voicescreenlock";

    public static final String IS_PASSWORD_SET = "IS_PASSWORD_SET";
    public static final String SEQ_ANSWER = "seq_ans";
    public static final String SEQ_QUESTION = "seq_ques";
    public static final String EMAIL_PASS = "EMAIL_PASS";
    /**
     * apply() updates memory at once and writes to disk in the background, so a read right after
     * this sees the new value.
     */
    public static void setBoolPref(Context context, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * A key that was never stored reads as false.
     */
    public static boolean getBoolPref(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }

    public static void setPref(Context context, String key, int value) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as 1, not 0, so callers cannot tell "never set" from a stored 1.
     */
    public static int getPref(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return pref.getInt(key, 1);
    }
    public static String privacy_link="https://policy.example/";
}
