/*
 * Home screen of the locker: a checkbox starts or stops LockerService, and image buttons open the
 * security, background, help and lock screens. Whether the service is on is kept as the int
 * SERVICE_ON in the default preferences. onCreate reads it once to set the checkbox and restart
 * the service, and each toggle rewrites it. From Android M on, a toggle without overlay permission
 * opens the system settings with request 101, and onActivityResult applies the checkbox state
 * after permission is granted. The static share and soundPool set in onCreate back playSound,
 * which can be called without an instance.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.pesonal.adsdk.AppManage;

import soltetec.facescreenlock.face.lockscreen.documentscanner.MainActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.R;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.background.Background_Activity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.fragment_activity.MainFragmentActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.help.Help;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.security.SecurityActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.serviecs.LockerService;

public class SecondActivity extends Activity {

    ImageView r_security, r_SetBackground, locknow_txt, help;
    /**
     * Static so that playSound can read it; it holds the preferences set by the most recent
     * onCreate of any instance.
     */
    public static SharedPreferences share;
    SharedPreferences.Editor editor;
    ImageView Image_Photo, Image_Photo_black;
    int background_image_no;
    String path;
    int SERVICE_ON, HELP_OPEN;
    CheckBox chk_on_off;

    private static SoundPool soundPool;
    private static int acceptedSound, invalidSound;
    String package_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_second);

        AppManage.getInstance(this).loadintertialads(this, AppManage.ADMOB_I1, "");

        share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        package_name = getPackageName().trim();

        Image_Photo = findViewById(R.id.image_back);
        Image_Photo_black = findViewById(R.id.Image_Photo_black);
        path = share.getString("BACKGROUND_IMG_PATH", "");
        background_image_no = share.getInt("BACKGROUND_IMG", 1);
        SERVICE_ON = share.getInt("SERVICE_ON", 0);
        HELP_OPEN = share.getInt("help", 0);

        // Each launch sets PERSONAL_TXT back to empty and writes a fixed DEFAULT_PIN_CODE,
        // replacing any stored value.
        editor = share.edit();
        editor.putString("PERSONAL_TXT", "");
        editor.putString("DEFAULT_PIN_CODE", "5599");
        editor.commit();


        r_security = findViewById(R.id.r_security);
        r_SetBackground = findViewById(R.id.r_SetBackground);
        locknow_txt = findViewById(R.id.locknow_txt);
        help = findViewById(R.id.r_help);
        chk_on_off = findViewById(R.id.chk_on_off);
        // This checked state is provisional; the SERVICE_ON branch below sets the real one.
        chk_on_off.setChecked(true);

        locknow_txt.setAnimation(AnimationUtils.loadAnimation(this, R.anim.blink));

        // SoundPool with one stream: starting a new sound stops the one already playing. It
        // replaces the pool of an earlier instance, which is released.
        if (soundPool != null)
            soundPool.release();
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        acceptedSound = soundPool.load(this, R.raw.pass_accepted, 0);
        invalidSound = soundPool.load(this, R.raw.invalid_pass, 0);


        // Only the value 1 counts as on; 0 or any other value leaves the checkbox clear. When it
        // is on, the service is started again on every creation of this screen.
        if (SERVICE_ON == 1) {
            showSuperToast("Service Already Start.");
            chk_on_off.setChecked(true);
            startService(new Intent(SecondActivity.this, LockerService.class));
        } else {
            showSuperToast("Service Not Start.");
            chk_on_off.setChecked(false);
        }

        chk_on_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Below M no runtime overlay check is made, so the toggle saves and acts at once.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(SecondActivity.this)) {

                        // The checkbox has already flipped, but nothing is saved or started yet;
                        // onActivityResult reads its checked state when settings returns.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 101);

                    } else {
                        if (chk_on_off.isChecked()) {
                            editor = share.edit();
                            editor.putInt("SERVICE_ON", 1);
                            editor.commit();
                            startService(new Intent(SecondActivity.this, LockerService.class));

                            showSuperToast("Service Start.");
                        } else {

                            editor = share.edit();
                            editor.putInt("SERVICE_ON", 0);
                            editor.commit();

                            stopService(new Intent(SecondActivity.this, LockerService.class));

                            showSuperToast("Service Stop.");
                        }
                    }

                } else {

                    if (chk_on_off.isChecked()) {
                        editor = share.edit();
                        editor.putInt("SERVICE_ON", 1);
                        editor.commit();
                        startService(new Intent(SecondActivity.this, LockerService.class));

                        showSuperToast("Service Start.");
                    } else {

                        editor = share.edit();
                        editor.putInt("SERVICE_ON", 0);
                        editor.commit();

                        stopService(new Intent(SecondActivity.this, LockerService.class));

                        showSuperToast("Service Stop.");
                    }
                }

            }
        });


        // SecurityActivity opens from the callback passed to show_INTERSTIAL, not straight from
        // the click.
        r_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppManage.getInstance(SecondActivity.this).show_INTERSTIAL(SecondActivity.this, new AppManage.MyCallback() {
                    @Override
                    public void callbackCall() {
                        startActivity(new Intent(SecondActivity.this, SecurityActivity.class));
                    }
                });

            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecondActivity.this, Help.class));
                overridePendingTransition(0, 0);

            }
        });

        r_SetBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecondActivity.this, Background_Activity.class));
                overridePendingTransition(0, 0);
            }
        });
        locknow_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(SecondActivity.this, MainFragmentActivity.class));
                overridePendingTransition(0, 0);
            }
        });
    }


    /**
     * Used by onActivityResult: while permission is still missing it reopens the settings screen
     * with the same request code 101, so each return is checked again.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                //ask for setting
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 101);
            }
        }
    }


    /**
     * The Snackbar is attached to r_SetBackground, so this must run after onCreate has found that
     * view. The message text is set to white.
     */
    public void showSuperToast(String str) {

        Snackbar snackbar = Snackbar.make(r_SetBackground, str, Snackbar.LENGTH_SHORT);

        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back always opens MainActivity and finishes this screen, instead of returning to
        // whatever was below it in the task.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101, the overlay settings screen, is handled; other results are ignored.
        if (requestCode == 101) {
            if (!Settings.canDrawOverlays(this)) {
                checkPermission();
            } else {

                // Same save-and-start or save-and-stop steps as the click handler, driven by the
                // checkbox state the user left before settings opened.
                if (chk_on_off.isChecked()) {
                    editor = share.edit();
                    editor.putInt("SERVICE_ON", 1);
                    editor.commit();
                    startService(new Intent(SecondActivity.this, LockerService.class));

                    showSuperToast("Service Start.");
                } else {

                    editor = share.edit();
                    editor.putInt("SERVICE_ON", 0);
                    editor.commit();

                    stopService(new Intent(SecondActivity.this, LockerService.class));

                    showSuperToast("Service Stop.");
                }
            }
        }
    }

    /**
     * Static, so it depends on an earlier onCreate having set share and soundPool. If either is still
     * null, the NullPointerException is caught and no sound plays. A sound id of 0 is skipped.
     */
    public static void playSound(boolean cond) {

        try {

            // A missing sound_flag defaults to true, so sounds play unless the flag was stored as
            // false.
            if (share.getBoolean("sound_flag", true) == false)
                return;

            // true plays the accepted sound and false plays the invalid one; a new play stops the
            // current one, since the pool has only one stream.
            if (cond == true) {
                if (acceptedSound != 0)
                    soundPool.play(acceptedSound, 1, 1, 0, 0, 1);
            } else {
                if (invalidSound != 0)
                    soundPool.play(invalidSound, 1, 1, 0, 0, 1);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
