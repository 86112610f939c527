package soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit.tokendata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences of the home screen (the cached app list and its time), in one file.
 */
public class PreferencesUtils {
    private static final String PREF_NAME = "splash_prefs";
    private final SharedPreferences pref;

    private PreferencesUtils(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance(Context context) {
        return new PreferencesUtils(context.getApplicationContext());
    }

    /**
     * A key that was never stored reads as "".
     */
    public String getPrefString(String key) {
        return pref.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        pref.edit().putString(key, value).commit();
    }
}
