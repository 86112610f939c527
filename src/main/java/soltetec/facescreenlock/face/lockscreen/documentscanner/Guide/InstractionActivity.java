/*
 * Shows a full-screen instruction screen whose blinking button opens SecondActivity.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.Guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import soltetec.facescreenlock.face.lockscreen.documentscanner.R;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.activity.SecondActivity;

public class InstractionActivity extends AppCompatActivity {
    Button login_button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instraction);
        // Window flags are set after setContentView, so this screen hides the status bar while it
        // is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        login_button = findViewById(R.id.login_button);
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(InstractionActivity.this,SecondActivity.class));
            }
        });
        // The blink animation is attached to the button rather than started, so it plays when the
        // button is next drawn.
        login_button.setAnimation(AnimationUtils.loadAnimation(this,R.anim.blink));

    }
    @Override
    public void onBackPressed (){
        super.onBackPressed ();
        // Calling finish after the default back handling makes sure this instruction screen leaves
        // the back stack.
        finish();
    }
}
