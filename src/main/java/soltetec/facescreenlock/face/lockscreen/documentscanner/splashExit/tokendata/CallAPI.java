package soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit.tokendata;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking calls to the app server; callers run them off the UI thread.
 */
public class CallAPI {
    public static final String BASE_URL = "http://apps.example/service/";

    public interface ResultCallBack {
        void onSuccess(int status, String serverResponse);

        void onFailure(int status, String serverResponse);

        void onCancelled();
    }

    /**
     * GETs BASE_URL + path, with "?" + query when query is not empty, and logs the answer when
     * showLog is set. A 2xx answer goes to onSuccess; any other answer, or a network error with
     * status 0, to onFailure; an interrupted call to onCancelled.
     */
    public static void callGet(String query, String path, boolean showLog, ResultCallBack callBack) {
        int status = 0;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path + (query.isEmpty() ? "" : "?" + query)).openConnection();
            status = connection.getResponseCode();
            String body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            connection.disconnect();
            if (showLog)
                Log.d("CallAPI", status + " " + body);
            if (status >= 200 && status < 300)
                callBack.onSuccess(status, body);
            else
                callBack.onFailure(status, body);
        } catch (InterruptedIOException e) {
            callBack.onCancelled();
        } catch (Exception e) {
            callBack.onFailure(status, String.valueOf(e));
        }
    }

    static String read(InputStream in) throws Exception {
        if (in == null)
            return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
