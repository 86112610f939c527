/*
 * Loads the policy page into the layout's WebView on each creation. No settings are changed, so
 * the WebView keeps its defaults, which leave JavaScript off.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import soltetec.facescreenlock.face.lockscreen.documentscanner.Glob;
import soltetec.facescreenlock.face.lockscreen.documentscanner.R;

/**
 * Shows the privacy policy at Glob.privacy_link.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(Glob.privacy_link);
    }
}
