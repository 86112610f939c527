/*
 * Collects a security question, its answer and a recovery email, and saves them before moving on
 * to SecondActivity. onCreate first asks SessionManager whether a password was already set, and if
 * so skips the form. On save, the values go into the "videoplayer.voicescreenlock" preferences
 * under the keys that PasswordActivity later reads for recovery. A session marked "true" is also
 * created, which is what makes later launches skip this screen.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.Lock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import soltetec.facescreenlock.face.lockscreen.documentscanner.R;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.activity.SecondActivity;

public class Email_Activity extends AppCompatActivity implements View.OnClickListener{

    EditText mainemail;
    Button email_done;
    LinearLayout l2_header;
    ImageView back;
    SessionManager session;
    EditText edtQuestion,edtAnswer,edtEmail;
    TextView tvQuestion;
    String emailid,securityques,securityans;
    Button btnSave;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This preferences file and its keys are shared with PasswordActivity, which reads
        // EMAIL_PASS, seq_ques and seq_ans from it during password recovery.
        sharedPreferences = this.getSharedPreferences("videoplayer.voicescreenlock", Context.MODE_PRIVATE);
        session = new SessionManager(getApplicationContext());

        bindview();
        try {
            // If the session map has no "setpass" entry, equals throws a NullPointerException that
            // lands in the catch, and the form stays on screen.
            HashMap<String, String> user = session.getSession();
            String setpass=user.get("setpass");

            // Only the exact string "true" skips the form, and that is the value written by
            // createSession after a successful save.
            if (setpass.equals("true"))
            {
                startActivity(new Intent(Email_Activity.this, SecondActivity.class));
                finish();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void bindview() {
        back =findViewById(R.id.back);
        back.setOnClickListener(this);

        mainemail=findViewById(R.id.mainemail);
        email_done=findViewById(R.id.email_done);
        email_done.setOnClickListener(this);
        l2_header=findViewById(R.id.l2_header);
        l2_header.setOnClickListener(this);
        edtEmail=findViewById(R.id.edtEmail);
        edtQuestion=findViewById(R.id.edtQuestion);
        edtAnswer=findViewById(R.id.edtAnswer);
        btnSave=findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        tvQuestion=findViewById(R.id.tvQuestion);
    }

    @Override
    public void onClick(View v) {
switch (v.getId())
{
    case R.id.back:
        finish();
        break;

    // Fields are trimmed before checking, so input made only of spaces counts as empty.
    case  R.id.btnSave:
        emailid = edtEmail.getText().toString().trim();
        securityques=edtQuestion.getText().toString().trim();
        securityans=edtAnswer.getText().toString().trim();

        // Checks run in a fixed order (question, answer, email present, email format), and only
        // the first failure is flagged, so the user fixes one field at a time.
        if (TextUtils.isEmpty(securityques)) {
            edtQuestion.setError("Enter security question");
        }else if (TextUtils.isEmpty(securityans)) {
            edtAnswer.setError("Enter security answer");
        } else if (TextUtils.isEmpty(emailid)) {
            edtEmail.setError("Enter email");
        } else if (! Patterns.EMAIL_ADDRESS.matcher(emailid).matches()){
            edtEmail.setError("Invalid Email id");
        } else {

            // The preferences hold the plain question and answer, which PasswordActivity compares
            // without regard to case.
            editor = sharedPreferences.edit();
            editor.putString("EMAIL_PASS", emailid);
            editor.putString("seq_ques", securityques);
            editor.putString("seq_ans", securityans);
            editor.putBoolean("IS_PASSWORD_SET", true);
            editor.apply();
            editor.commit();
            // The session takes the same "true" flag that onCreate tests, so the next launch goes
            // straight to SecondActivity.
            session.createSession("true", securityques, securityans, null);

            startActivity(new Intent(Email_Activity.this, SecondActivity.class));
            // Finishing removes this form from the back stack, so back from SecondActivity does
            // not return here.
            finish();

        }
        break;
        default:
            break;
}
    }

    @Override
    public void onBackPressed (){
        super.onBackPressed ();

    }


}
