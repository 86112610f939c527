/*
 * Stores the lock's set-password flag, security question, answer and master password as strings in
 * the "MyCal" preferences file, and reads them back. Each writer reuses the one editor made in the
 * constructor and calls commit, which writes to disk before returning. getSession builds a new map
 * on each call: setpass and DSHOW default to "false", and the other keys default to null.
 * isLoggedIn parses the stored setpass string, so only "true", in any letter case, counts as set.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.Lock;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {

    public static final String KEY_QUESTION = "question";
    public static final String KEY_ANSWER = "answer";
    public static final String KEY_MPASS = "mpass";

    public static final String KEY_DSHOW = "DSHOW";
    public static final String KEY_SETPASS = "setpass";

    Context _context;
    int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "MyCal";
    SharedPreferences pref;
    /**
     * One editor is shared by every writer, so values put by one method and not yet committed
     * would be written by the next commit.
     */
    SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createSession(String isSetpass, String question, String ans, String mpass) {
        editor.putString(KEY_SETPASS, isSetpass);
        editor.putString(KEY_QUESTION, question);
        editor.putString(KEY_ANSWER, ans);
        editor.putString(KEY_MPASS, mpass);
        editor.commit();
    }

    public void changePassword(String mpass) {
        editor.putString(KEY_MPASS, mpass);
        editor.commit();
    }

    public void dShow(String dshow) {
        editor.putString(KEY_DSHOW, dshow);
        editor.commit();
    }

    public void checkLogin() {
        isLoggedIn();
    }

    public HashMap<String, String> getSession() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_QUESTION, pref.getString(KEY_QUESTION, null));
        user.put(KEY_ANSWER, pref.getString(KEY_ANSWER, null));
        user.put(KEY_MPASS, pref.getString(KEY_MPASS, null));
        user.put(KEY_SETPASS, pref.getString(KEY_SETPASS, "false"));
        user.put(KEY_DSHOW, pref.getString(KEY_DSHOW, "false"));
        return user;
    }

    /**
     * clear removes every key in this preferences file, including DSHOW, so getSession then
     * returns its defaults.
     */
    public void logoutUser() {
        editor.clear();
        editor.commit();
    }

    public boolean isLoggedIn() {
        // setpass is stored as a string by createSession
        return Boolean.parseBoolean(pref.getString(KEY_SETPASS, "false"));
    }
}
