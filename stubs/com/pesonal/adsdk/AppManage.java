/*
 * Stand-in for the ad SDK (com.pesonal.adsdk), which is not rebuilt here: it shows no ads.
 * Only the members that the app calls; an interstitial calls back at once, a native ad shows nothing.
 */
package com.pesonal.adsdk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class AppManage {
    public static String ADMOB_I1 = "ADMOB_I1";
    public static String ADMOB_N1 = "ADMOB_N1";

    private static AppManage instance;

    public interface MyCallback {
        void callbackCall();
    }

    public static AppManage getInstance(Context context) {
        if (instance == null)
            instance = new AppManage();
        return instance;
    }

    public void loadintertialads(Activity activity, String adId, String fallbackId) {
    }

    public void show_INTERSTIAL(Activity activity, MyCallback callback) {
        callback.callbackCall();
    }

    public void show_NATIVE(ViewGroup container, String adId, String fallbackId) {
    }
}
