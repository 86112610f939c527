/*
 * Yes calls finishAffinity, which finishes this activity and the ones below it in the task. No
 * finishes only this screen. The static rate_us_dialog flag is read and cleared in onCreate, so
 * the rating dialog appears on the first creation after the flag is set, and not again until
 * something sets it again.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import soltetec.facescreenlock.face.lockscreen.documentscanner.R;

/**
 * The exit screen. When rate_us_dialog is set it first asks to rate the app, once; then Yes
 * closes the app and No returns to the home screen.
 */
public class BackActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by all instances and lasts only as long as the process.
     */
    public static boolean rate_us_dialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (rate_us_dialog) {
            // Cleared before the dialog is built, so recreating this screen does not ask again.
            rate_us_dialog = false;
            new AlertDialog.Builder(this)
                    .setTitle("Rate " + getString(R.string.app_name))
                    .setMessage("Do you like the app? Please rate it.")
                    .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .setNegativeButton("Later", null)
                    .show();
        }
    }
}
