/*
 * Home screen. onCreate loads an interstitial ad, sends an app token once per install, wires the
 * buttons, shows a native ad when online and fills a one-row list of promoted apps. The list comes
 * from a JSON response cached in PreferencesUtils, and it is fetched again only when the cache is
 * six or more hours old, empty, or unreadable. Pressing start plays a jump animation, requests
 * runtime permissions on API 23+, then shows an interstitial. After the ad it opens the
 * instruction screen on the first run and SecondActivity on later runs, tracked by the "Gm" flag
 * in the "yatin" preferences.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.pesonal.adsdk.AppManage;

import soltetec.facescreenlock.face.lockscreen.documentscanner.Guide.InstractionActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.activity.SecondActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit.BackActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit.SeeMoreAppsActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit.WebActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit.adapter.AppList_Adapter_splash;
import soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit.tokendata.CallAPI;
import soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit.tokendata.PreferencesUtils;
import soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit.tokendata.SendAppToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Whole hours since the last list fetch; integer division truncates, so 5h59m gives 5.
     */
    int totalHours;
    long diffMills = 0;
    boolean dataAvailable = false;
    /**
     * These lists are static, so they outlive this activity; showMoreApps clears the last three
     * and refills them before it builds the adapter.
     */
    public static ArrayList<String> mResults = new ArrayList<>();
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();
    TextView see_more;
    ImageView rate_app;
    ImageView share_app;
    ImageView more_app;
    public Animation animjump;
    ImageView privacy;
    private ImageView start;
    private PreferencesUtils pref;
    public RecyclerView app_list;
    /**
     * Set only after a successful fetch. It stops showMoreApps from starting another fetch when
     * the stored answer is empty.
     */
    private boolean isAlreadyCall = false;
    Boolean first_time;
    /**
     * Static and reassigned twice during onCreate; it ends up writing to the "yatin" file used by
     * call_intent.
     */
    static SharedPreferences.Editor editor;
    SharedPreferences sp;
    int i = 0;
    String gm;
    LinearLayout banner_layout;

    /**
     * Order matters: setStoreToken points sp and editor at the package-named file, and the next
     * lines point them back at "yatin". bind must run before setAppInList because showMoreApps
     * sets an adapter on app_list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppManage.getInstance(this).loadintertialads(this, AppManage.ADMOB_I1, "");
        animjump = AnimationUtils.loadAnimation(this, R.anim.jump);
        mResults.clear();
        pref = PreferencesUtils.getInstance(this);
        setStoreToken(getResources().getString(R.string.app_name));
        sp = getSharedPreferences("yatin", Context.MODE_PRIVATE);
        first_time = sp.getBoolean("Gm", true);
        editor = sp.edit();
        bind();
        loadFbNativeAd();
        setAppInList();
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is attached after the animation starts; it still receives the end
                // event because the animation only runs on the next frame.
                start.startAnimation(animjump);
                animjump.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    // From API 23 the listed permissions are requested at runtime through Dexter;
                    // on older versions they are granted at install, so the flow goes straight on.
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Mpermission("1");
                        } else {
                            callNext();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    /**
     * gm moves from empty to "0" on first launch, then to "1" once the token task is started.
     * Offline launches leave it at "0", so the send is retried on a later online launch. If
     * starting the task throws, the exception is swallowed before "1" is stored, and the send is
     * retried too.
     */
    private void setStoreToken(String s) {
        sp = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        gm = sp.getString("gm", "");

        if (i == 0 && gm.equals("")) {
            // This local editor shadows the static field; the field is reassigned only at the send
            // step below.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("gm", "0");
            editor.commit();
            gm = sp.getString("gm", "");
        }

        if (isOnline()) {
            try {
                if (gm.equals("0")) {
                    new SendAppToken(getApplicationContext()).execute(s);
                    editor = sp.edit();
                    editor.putString("gm", "1");
                    editor.commit();
                }
            } catch (Exception e) {
            }
        }
    }


    public void callNext() {
        call_intent();
    }

    /**
     * Only the start button is left out of onClick; it has its own animation listener in onCreate.
     */
    private void bind() {
        see_more = findViewById(R.id.see_more);
        see_more.setOnClickListener(MainActivity.this);
        rate_app = findViewById(R.id.rate_app);
        rate_app.setOnClickListener(MainActivity.this);
        share_app = findViewById(R.id.share_app);
        share_app.setOnClickListener(MainActivity.this);
        privacy = findViewById(R.id.privacy);
        privacy.setOnClickListener(MainActivity.this);
        more_app = findViewById(R.id.more_app);
        more_app.setOnClickListener(MainActivity.this);
        start = findViewById(R.id.start);
        app_list = findViewById(R.id.grid_More_Apps);
        // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
        GridLayoutManager layoutManager = new GridLayoutManager(MainActivity.this, 1, LinearLayoutManager.HORIZONTAL, false);
        app_list.setLayoutManager(layoutManager);

    }

    /**
     * The type picks the action taken once every permission is granted: "1" runs the start flow
     * and "3" shares. If any permission is refused, nothing follows and the user stays here.
     */
    public void Mpermission(final String type) {

        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.VIBRATE,
                        Manifest.permission.DISABLE_KEYGUARD,
                        Manifest.permission.CAMERA

                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    if (type.equals("1")) {
                        callNext();
                    } else if (type.equals("2")) {
                    } else if (type.equals("3")) {
                        share();
                    }
                }

            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // The system dialog is asked for again, with no custom rationale shown first.
                token.continuePermissionRequest();

            }
        }).check();

    }

    /**
     * Cache check. Example: stored at 08:00 and now 13:59 on the same day gives 5 hours, so the
     * cached list is shown. At 14:00 it gives 6, and the list is fetched again when online. A
     * clock moved back makes totalHours negative, which also triggers a fetch.
     */
    private void setAppInList() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(calendar.getTime());
        String oldDate = pref.getPrefString("time_of_get_app_splash");

        try {
            // The current time is formatted and then parsed back so that both dates have
            // whole-second precision, like the stored one.
            Date d2 = df.parse(formattedDate);
            Date d1 = df.parse(oldDate);
            diffMills = d2.getTime() - d1.getTime();
            totalHours = (int) (diffMills / (1000 * 60 * 60));
        } catch (Exception e) {
            e.printStackTrace();
            // If the stored time is missing or cannot be parsed, the cache path is taken;
            // showMoreApps fetches when the cache is empty, unless a fetch has already succeeded.
            totalHours = 0;
        }
        if (totalHours >= 0 && totalHours < 6) {
            showMoreApps();
        } else {
            if (isOnline())
                callApiForApplist();
            else
                showMoreApps();
        }
    }

    /**
     * This can run on the callback path of callApiForApplist as well as from onCreate.
     */
    private void showMoreApps() {
        String apiResponse = pref.getPrefString("splash1_json");
        if (TextUtils.isEmpty(apiResponse)) {
            if (!isAlreadyCall)
                callApiForApplist();
            return;
        }
        JSONObject responseObj;
        try {
            responseObj = new JSONObject(apiResponse);
            // optString returns "" for a missing key, so the empty check is what decides whether a
            // default link is kept.
            if (responseObj.optString("ac_link") != null && !TextUtils.isEmpty(responseObj.optString("ac_link")))
                Glob.acc_link = responseObj.optString("ac_link");
            if (responseObj.optString("privacy_link") != null && !TextUtils.isEmpty(responseObj.optString("privacy_link")))
                Glob.privacy_link = responseObj.optString("privacy_link");
            // If "data" is missing, getJSONArray throws and the catch below leaves the list
            // unchanged.
            final JSONArray jsonArray = responseObj.getJSONArray("data");
            Log.e("---AppSize", "" + jsonArray.length());
            if (jsonArray.length() != 0) {
                dataAvailable = true;
                listIcon.clear();
                listName.clear();
                listUrl.clear();
                // At most the first ten entries are shown.
                for (int i = 0; i < 10 && i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("application_name");
                    String url = jsonObject.getString("application_link");
                    String icon_ = jsonObject.getString("icon");
                    // The response holds only an icon file name; it is joined to a fixed image
                    // base address.
                    String icon = "http://apps.example/images/" + icon_;
                    listIcon.add(icon);
                    listName.add(name);
                    listUrl.add(url);
                }
                final AppList_Adapter_splash adapterApp = new AppList_Adapter_splash(MainActivity.this, listUrl, listIcon, listName);
                // The callback path may run off the main thread, so the adapter is set on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        app_list.setAdapter(adapterApp);
                    }
                });
            } else {
                // isAlreadyCall is set after the first successful fetch. An empty list or answer
                // after that fetch does not fetch again, which avoids a loop.
                if (!isAlreadyCall)
                    callApiForApplist();


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The request runs on a new thread with the path "splash_13/" plus the app id, for example
     * "splash_13/260". On success the response and a fresh timestamp are stored, and setAppInList
     * runs again; it now sees 0 hours and shows the cache. Failure and cancel do nothing, so the
     * list stays empty until a later launch.
     */
    private void callApiForApplist() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CallAPI.callGet("", "splash_13/" + Glob.appID, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onSuccess(int status, String serverResponse) {
                        // Set before setAppInList so that an empty answer cannot start another
                        // fetch.
                        isAlreadyCall = true;
                        pref.setPrefString("splash1_json", serverResponse);
                        setTimeForApp();
                        setAppInList();
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onFailure(int status, String serverResponse) {

                    }
                });
            }
        }).start();
    }

    /**
     * This must use the same format string that setAppInList parses, or every parse fails and the
     * fallback branch is taken.
     */
    void setTimeForApp() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(calendar.getTime());
        pref.setPrefString("time_of_get_app_splash", formattedDate);
    }

    /**
     * The banner bitmap is written into the media store to get a shareable URI. That write is why
     * the share button asks for storage permissions on API 23+.
     */
    private void share() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        String shareBody = Glob.app_name + "\nCreated By :" + Glob.app_link;
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.banner);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), b, null, null)));
        startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
    }

    public boolean isOnline() {
        NetworkInfo netInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * super is not called, so back does not close this screen; the flags are set before
     * BackActivity starts.
     */
    @Override
    public void onBackPressed() {
        Glob.dialog = true;
        BackActivity.rate_us_dialog = true;
        startActivity(new Intent(this, BackActivity.class));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.see_more:
                startActivity(new Intent(MainActivity.this, SeeMoreAppsActivity.class));
                break;
            case R.id.rate_app:
                gotoStore();
                break;
            case R.id.more_app:
                if (isOnline()) {
                    moreapp();
                } else {
                    Toast.makeText(MainActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_app:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Mpermission("3");
                } else {
                    share();
                }
                break;
            case R.id.privacy:
                if (isOnline()) {
                    startActivity(new Intent(getApplicationContext(), WebActivity.class));
                } else {
                    Toast.makeText(MainActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Opens the store page through the market: scheme in a new, cleared task. If no app handles
     * it, a toast is shown.
     */
    public void gotoStore() {
        Uri marketUri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * acc_link may have been replaced by the cached server response in showMoreApps.
     */
    private void moreapp() {
        Uri marketUri = Uri.parse(Glob.acc_link);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {

            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When online, the banner placeholder is hidden with INVISIBLE, so it keeps its space, and a
     * native ad fills the container. When offline, the placeholder stays visible.
     */
    private void loadFbNativeAd() {
        banner_layout = findViewById(R.id.banner_layout);
        if (isOnline())
        {
            banner_layout.setVisibility(View.INVISIBLE);
            AppManage.getInstance(MainActivity.this).show_NATIVE(findViewById(R.id.native_container), AppManage.ADMOB_N1, "");
        }
        else
                banner_layout.setVisibility(View.VISIBLE);
    }

    /**
     * The first-run flag is saved before the ad shows, so the instruction screen opens at most
     * once even if the ad is left early. Both branches navigate only from the ad callback.
     */
    private void call_intent() {
        if (first_time) {
            editor.putBoolean("Gm", false);
            editor.apply();
            first_time = false;
            AppManage.getInstance(this).show_INTERSTIAL(MainActivity.this, new AppManage.MyCallback() {
                @Override
                public void callbackCall() {
                    startActivity(new Intent(MainActivity.this, InstractionActivity.class));
                }
            });

        } else {
            AppManage.getInstance(this).show_INTERSTIAL(MainActivity.this, new AppManage.MyCallback() {
                @Override
                public void callbackCall() {
                    startActivity(new Intent(MainActivity.this, SecondActivity.class));
                }
            });

        }
    }

    /**
     * Adds nothing beyond the default resume handling.
     */
    @Override
    protected void onResume() {

        super.onResume();
    }


}
