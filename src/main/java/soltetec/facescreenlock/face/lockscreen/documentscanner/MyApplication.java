/*
 * Application subclass whose onCreate adds nothing; it only holds two static strings, one preset.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner;

import android.app.Application;

public class MyApplication extends Application {
    public static String shortcutname="rb_ios_screen";
    public static String pkg_name_open;

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
