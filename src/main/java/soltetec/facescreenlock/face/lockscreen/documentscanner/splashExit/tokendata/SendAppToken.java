package soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit.tokendata;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import soltetec.facescreenlock.face.lockscreen.documentscanner.Glob;

/**
 * Reports the install to the app server: posts the app name (the argument of execute) and the
 * package name to Glob.GCM_link. No push service runs here, so no token is sent.
 */
public class SendAppToken extends AsyncTask<String, Void, Void> {
    private final Context context;

    public SendAppToken(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Glob.GCM_link).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = "app_name=" + URLEncoder.encode(params[0], "UTF-8")
                    + "&package_name=" + URLEncoder.encode(context.getPackageName(), "UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            Log.d("SendAppToken", connection.getResponseCode() + " " + CallAPI.read(connection.getInputStream()));
            connection.disconnect();
        } catch (Exception e) {
            Log.e("SendAppToken", "not sent", e);
        }
        return null;
    }
}
