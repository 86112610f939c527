/*
 * Shows a numeric PIN lock screen, either as a full-screen system overlay or as a normal content
 * view depending on the enable_lock preference. It unlocks when the typed digits match the stored
 * alternative password. Keypad taps build a string that is mirrored in tvAltrPass, and the quit
 * button compares it with the stored value, plays a sound and removes the overlay. Recovery works
 * either by answering the security question saved by Email_Activity or by emailing the password
 * through a background HTTP POST. A call-state listener hides the lock view during calls and shows
 * it again when idle, and onDestroy detaches that listener and any pending receiver.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.Lock;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import soltetec.facescreenlock.face.lockscreen.documentscanner.Glob;
import soltetec.facescreenlock.face.lockscreen.documentscanner.R;

import java.util.Collections;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class PasswordActivity extends AppCompatActivity implements OnClickListener {

    SharedPreferences sharedPreferences;
    public static boolean homeKeyDisabled = true;
    /**
     * Set to true once the lock view is built in onCreate and back to false only on a correct
     * unlock.
     */
    public static boolean locked = false;
    public static boolean isInCall;
    TextView tvforgotemail;
    EditText edtAnswer,edtQuestion,edtEmail1;
    String mypwd;
    private String password;
    private Intent recognizerIntent;
    private SoundPool soundPool;
    private int acceptedSound = 0;
    private int invalidSound = 0;
    /**
     * These are static so the overlay view and its window parameters are reachable beyond this
     * instance, which matters because the overlay lives in the window manager rather than in this
     * activity's window.
     */
    public static WindowManager wm;
    public static ViewGroup mTopView;
    public static WindowManager.LayoutParams params;
    private LinearLayout btnForgotpass, btn_quit;
    private TextView tv_on_pass_tv, tvAltrPass;
    LinearLayout lyt_Security,lyt_Forgot,lyt_Result,lyt_email, btn_delete;
    Button btnsecurity_done,btnGoLock,btnemail_done1;
    TextView tvResult;
    private LinearLayout btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;
    private BroadcastReceiver broadcastreceiver;
    private PhoneStateListener phoneStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Context c = getApplicationContext();
        wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);

        // Android O and later require TYPE_APPLICATION_OVERLAY for windows drawn over other apps,
        // while older versions use TYPE_PHONE.
        int layoutParamsType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // The 1024 by 1024 size is only a starting value; when enable_lock is on, width and height
        // are replaced with MATCH_PARENT before the view is added.
        params = new WindowManager.LayoutParams(
                1024,
                1024,
                layoutParamsType,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT
        );

        sharedPreferences = getSharedPreferences("voice_recognition_preference", MODE_PRIVATE);

        // enable_lock defaults to true, so without a saved preference the lock is drawn as an
        // overlay on top of everything and is not tied to this activity's own content.
        if (sharedPreferences.getBoolean("enable_lock", true)) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.buttonBrightness = 0.0f;
            mTopView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_password, null);
            getWindow().setAttributes(params);
            wm.addView(mTopView, params);
        } else {
            // In the non-overlay branch the same layout becomes the activity content, so mTopView
            // is set in both branches and bind can look up views the same way.
            setContentView(mTopView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_password, null));
            broadcastreceiver = new BroadcastReceiver() {

                // The receiver unregisters itself and clears the field, so onDestroy does not try
                // to unregister it a second time.
                public void onReceive(Context context, Intent intent) {
                    context.unregisterReceiver(this);
                    broadcastreceiver = null;
                    finish();
                }

            };
            registerReceiver(broadcastreceiver, new IntentFilter("finish_activity"));
        }

        locked = true;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        mTopView.bringToFront();
        mTopView.setFocusable(true);
        mTopView.setFocusableInTouchMode(true);

        // Back on the keypad screen (lyt_Forgot visible) hides it and wipes the typed PIN and both
        // labels; returning true consumes the key, and any other key goes on to normal handling.
        mTopView.setOnKeyListener(new OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (lyt_Forgot.getVisibility() == View.VISIBLE) {
                        lyt_Forgot.setVisibility(View.INVISIBLE);
                        password = "";
                        tv_on_pass_tv.setText("");
                        tvAltrPass.setText("");
                        return true;
                    } else {
                        return false;
                    }
                } else
                    return false;
            }
        });

        bind();

        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

        // The pool plays one stream at a time, so a new sound cuts off any sound already playing.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // load returns 0 on failure, and playSnd relies on that value to skip playing a sound that
        // did not load.
        acceptedSound = soundPool.load(this, R.raw.pass_accepted, 0);
        invalidSound = soundPool.load(this, R.raw.invalid_pass, 0);

        TelephonyManager telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        final SharedPreferences spVoiceLockScreen = getSharedPreferences("voice_recognition_preference", MODE_PRIVATE);

        // During a call the lock view is hidden so the call can be handled, and when the line goes
        // idle it is shown again.
        telephonymanager.listen(phoneStateListener = new PhoneStateListener() {

            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    default:
                        super.onCallStateChanged(state, incomingNumber);
                        return;

                    case TelephonyManager.CALL_STATE_IDLE:
                        // service_started defaults to true, so without that preference the view is
                        // always made visible on idle. When the preference is false and the view
                        // is already visible, control reaches the break and the superclass is not
                        // called.
                        if (spVoiceLockScreen.getBoolean("service_started", true) || mTopView.getVisibility() == View.INVISIBLE) {
                            mTopView.setVisibility(View.VISIBLE);
                            super.onCallStateChanged(state, incomingNumber);
                            return;
                        }
                        break;

                    case TelephonyManager.CALL_STATE_RINGING:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (spVoiceLockScreen.getBoolean("service_started", true) || mTopView.getVisibility() == View.VISIBLE)
                            mTopView.setVisibility(View.INVISIBLE);
                        super.onCallStateChanged(state, incomingNumber);
                        return;
                }
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Every view is looked up on mTopView and not on the activity, because in overlay mode the
     * layout is never the activity's content.
     */
    private void bind() {


        edtQuestion=mTopView.findViewById(R.id.edtQuestion);
        edtAnswer=mTopView.findViewById(R.id.edtAnswer);
        edtEmail1=mTopView.findViewById(R.id.edtEmail1);
        lyt_email=mTopView.findViewById(R.id.lyt_email);
        tvforgotemail=mTopView.findViewById(R.id.tvforgotemail);
        tvforgotemail.setOnClickListener(this);
        tvResult=mTopView.findViewById(R.id.tvResult);
        btnGoLock=mTopView.findViewById(R.id.btnGoLock);
        lyt_Security=mTopView.findViewById(R.id.lyt_Security);
        lyt_Forgot=mTopView.findViewById(R.id.lyt_Forgot);
        btnsecurity_done=mTopView.findViewById(R.id.btnsecurity_done);
        btnsecurity_done.setOnClickListener(this);
        lyt_Result=mTopView.findViewById(R.id.lyt_Result);
        btnemail_done1=mTopView.findViewById(R.id.btnemail_done1);
        btnemail_done1.setOnClickListener(this);



        btn_quit = mTopView.findViewById(R.id.btn_home_);
        btn_quit.setOnClickListener(this);
        tv_on_pass_tv = mTopView.findViewById(R.id.tv_topon_home_password);
        tvAltrPass = mTopView.findViewById(R.id.tv_alt_pass_);
        btnForgotpass = mTopView.findViewById(R.id.btnForgotpass);
        btn0 = mTopView.findViewById(R.id.btn_0);

        btn1 = mTopView.findViewById(R.id.btn_1);
        btn2 = mTopView.findViewById(R.id.btn_2);
        btn3 = mTopView.findViewById(R.id.btn_3);
        btn4 = mTopView.findViewById(R.id.btn_4);
        btn5 = mTopView.findViewById(R.id.btn_5);
        btn6 = mTopView.findViewById(R.id.btn_6);
        btn7 = mTopView.findViewById(R.id.btn_7);
        btn8 = mTopView.findViewById(R.id.btn_8);
        btn9 = mTopView.findViewById(R.id.btn_9);
        btn_delete = mTopView.findViewById(R.id.btn_delete_);


        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btn0.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btnForgotpass.setOnClickListener(this);

        // Go-to-lock returns from any recovery panel to the keypad (lyt_Forgot) and hides the
        // forgot button and the email link.
        btnGoLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                btnForgotpass.setVisibility(View.GONE);
                lyt_Security.setVisibility(View.GONE);
                lyt_email.setVisibility(View.GONE);
                lyt_Result.setVisibility(View.GONE);
                tvforgotemail.setVisibility(View.GONE);
                lyt_Forgot.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Loaded by the btnForgotpass branch. Until then they are null, and equalsIgnoreCase(null)
     * returns false, so the security check fails.
     */
    String savedEmail,savedQuestion,savedAnswer;
    @Override
    public void onClick(View v) {

        // The displayed text is read back at the start of every click and rewritten at the end, so
        // the label is the working copy of the PIN. For example, with "12" shown, tapping btn_3
        // gives "123".
        password = tvAltrPass.getText().toString();
        switch (v.getId()) {
            case R.id.btnemail_done1:
            {
                String emailid = edtEmail1.getText().toString().trim();

                // "1234" is used when no alternative password has been saved, both here and in the
                // unlock check.
                String mypass = sharedPreferences.getString("alternative_password", "1234");
                SharedPreferences sp = this.getSharedPreferences("videoplayer.voicescreenlock", Context.MODE_PRIVATE);
                String setemail = sp.getString("EMAIL_PASS", "");

                Log.e("===MY Tag",setemail+"::"+emailid);
                if (emailid.equals("")){
                    Toast.makeText(this, "Enter email id", Toast.LENGTH_SHORT).show();
                }

                else if (!Patterns.EMAIL_ADDRESS.matcher(emailid).matches()){
                    Toast.makeText(this, "Invalid Email id", Toast.LENGTH_SHORT).show();
                }
                else if (!setemail.equalsIgnoreCase(emailid)) {
                    Toast.makeText(this, "Email Not Matched...", Toast.LENGTH_SHORT).show();
                }
                else {

                    // The email is URL-encoded and appended to the base URL, and the password
                    // itself goes in the POST body as the form field "password".
                    String url = Glob.serverURL + Uri.encode(emailid);
                    Log.e("===", "onClick: " + Glob.serverURL + emailid);
                    new SendMail(url).execute(mypass);

                    Toast.makeText(this, "Please Check in Your Mail id Password will sent.", Toast.LENGTH_SHORT).show();
                    // Clearing Glob.flag makes the copy back to tvAltrPass at the end of onClick
                    // run on later clicks.
                    Glob.flag=false;

                    btnForgotpass.setVisibility(View.GONE);
                    lyt_Security.setVisibility(View.GONE);
                    lyt_email.setVisibility(View.GONE);
                    lyt_Result.setVisibility(View.GONE);
                    tvforgotemail.setVisibility(View.GONE);
                    lyt_Forgot.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.btnsecurity_done:
                String question = edtQuestion.getText().toString().trim();
                String answer = edtAnswer.getText().toString().trim();
                    // The typed question must match the saved one as well as the answer, and both
                    // comparisons ignore case and surrounding spaces.
                    if (!question.equalsIgnoreCase(savedQuestion)) {
                        edtQuestion.setError("question wrong");
                    }
                    else if (!answer.equalsIgnoreCase(savedAnswer)) {
                        edtAnswer.setError("answer wrong");
                    }
                    else {
                        lyt_Result.setVisibility(View.VISIBLE);
                        tvResult.setVisibility(View.VISIBLE);
                        // mypwd was read in the btnForgotpass branch, which is the only way to
                        // make this panel visible.
                        tvResult.setText("Your Password is : "+mypwd);
                    }

                break;
            case R.id.tvforgotemail:
                lyt_Result.setVisibility(View.GONE);
                lyt_Forgot.setVisibility(View.GONE);
                lyt_Security.setVisibility(View.GONE);
                tvforgotemail.setVisibility(View.GONE);
                lyt_email.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_home_:
                // A non-empty PIN that differs from the stored value clears the input and plays
                // the invalid sound; break skips the unlock and recovery paths below.
                if (tvAltrPass.getText().toString().length() > 0 && !sharedPreferences.getString("alternative_password", "1234").equalsIgnoreCase(tvAltrPass.getText().toString())) {
                    tv_on_pass_tv.setText("Wrong Password");
                    password = "";
                    playSnd(false);
                    break;
                }
                if (tvAltrPass.getText().toString().length() > 0) {
                    playSnd(true);
                    // The overlay is removed only when enable_lock is on, since only that branch
                    // added it to the window manager.
                    if (sharedPreferences.getBoolean("enable_lock", true))
                        wm.removeView(mTopView);
                    locked = false;
                    finish();
                    break;
                }
                // an empty password falls through to the security question screen
            case R.id.btnForgotpass:
            {
                // This local shadows the field, so the recovery values come from the
                // Email_Activity preferences while the field still points at the lock preferences.
                SharedPreferences sharedPreferences = this.getSharedPreferences("videoplayer.voicescreenlock", Context.MODE_PRIVATE);
                 savedEmail = sharedPreferences.getString("EMAIL_PASS","");
                 savedQuestion = sharedPreferences.getString("seq_ques","");
                 savedAnswer = sharedPreferences.getString("seq_ans","");
                Log.e("====daaa",savedEmail+savedQuestion);
                edtQuestion.setText(savedQuestion);
                // The password is read now so the security panel can show it right after a correct
                // answer.
                mypwd= getSharedPreferences("voice_recognition_preference", MODE_PRIVATE).getString("alternative_password", "1234");

                lyt_Security.setVisibility(View.VISIBLE);
                tvforgotemail.setVisibility(View.VISIBLE);
                lyt_Forgot.setVisibility(View.GONE);
                break;
            }
            case R.id.btn_1:
                password = password + "1";
                break;

            case R.id.btn_2:
                password = password + "2";
                break;

            case R.id.btn_3:
                password = password + "3";
                break;

            case R.id.btn_4:
                password = password + "4";
                break;

            case R.id.btn_5:
                password = password + "5";
                break;

            case R.id.btn_6:
                password = password + "6";
                break;

            case R.id.btn_7:
                password = password + "7";
                break;

            case R.id.btn_8:
                password = password + "8";
                break;

            case R.id.btn_9:
                password = password + "9";
                break;

            case R.id.btn_0:
                password = password + "0";
                break;
            // Delete on an empty PIN leaves it empty and does not throw.
            case R.id.btn_delete_:
                if (password.length() > 0) {
                    password = password.substring(0, password.length() - 1);
                }
                break;
        }

        // When Glob.flag is true the label is not updated, so digit taps change only the local
        // string and the next click reads the old label again.
        if (!Glob.flag) {
            tvAltrPass.setText(password);
        }

    }

    /**
     * Shows a spinner that cannot be cancelled, posts the password in the background, then reports
     * the result with a toast. The result depends only on whether any response body arrived.
     */
    private class SendMail extends AsyncTask<String, Void, Void>
    { protected  String Content;
        HttpClient Client = new DefaultHttpClient();
        private String url;
        ProgressDialog progress = new ProgressDialog(PasswordActivity.this);
        SendMail (String ur){
            this.url = ur;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Please Wait Sending Email...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            progress.show();

        }
        @Override  public Void doInBackground(String...params) {

            try {
                HttpPost httppost = new HttpPost(url);
                httppost.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("password", params[0]))));
                // BasicResponseHandler throws for statuses of 300 and above, so any failed request
                // leaves Content null and produces "Mail not sent".
                Content = Client.execute(httppost, new BasicResponseHandler());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override       protected void onPostExecute(Void aVoid) { super.onPostExecute(aVoid);
            progress.dismiss();
            Toast.makeText(PasswordActivity.this, Content != null ? "Mail sent successfully" : "Mail not sent", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Plays the accepted or invalid sound unless the sound_flag preference, which defaults to
     * true, is off.
     */
    private void playSnd(boolean success) {
        try {
            if (!sharedPreferences.getBoolean("sound_flag", true))
                return;

            if (success) {
                if (acceptedSound != 0)
                    soundPool.play(acceptedSound, 1.f, 1.f, 0,
                            0, 1.f);
            } else {
                if (invalidSound != 0) {
                    soundPool.play(invalidSound, 1.f, 1.f, 0,
                            0, 1.f);
                }
            }
        } catch (NullPointerException e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // The field is null if the finish broadcast already arrived and the receiver unregistered
        // itself, and null in overlay mode, where no receiver is made.
        if (broadcastreceiver != null)
            unregisterReceiver(broadcastreceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
       finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here and hides the keypad screen without calling the superclass, so the
        // default back handling does not run for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("===", "onBack: " );
            lyt_Forgot.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
