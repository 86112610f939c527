/*
 * Shows the help layout and nothing else; it keeps no state and handles no input of its own.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.help;

import android.app.Activity;
import android.os.Bundle;

import soltetec.facescreenlock.face.lockscreen.documentscanner.R;

/**
 * How to use the locker.
 */
public class Help extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
