/*
 * Holds one captured notification's id, package, ticker, title, text and post time; NLService
 * fills it from a StatusBarNotification through the setters.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.notification_serviecs;

public class Notification_Data
{
	int _noti_id;
	/**
	 * Public, so callers may read it directly as well as through the getter.
	 */
	public String _noti_pkgname;
	String _noti_ticker;
	/**
	 * Comes from getPostTime, i.e. wall-clock milliseconds.
	 */
	long _noti_time;
	String _noti_title;
	/**
	 * NLService sets this to the same ticker string stored in _noti_ticker.
	 */
	String _noti_text;

	public long get_noti_time() {
		return _noti_time;
	}

	public void set_noti_time(long _noti_time) {
		this._noti_time = _noti_time;
	}

	public int get_noti_id() {
		return _noti_id;
	}

	public void set_noti_id(int _noti_id) {
		this._noti_id = _noti_id;
	}

	public String get_noti_pkgname() {
		return _noti_pkgname;
	}

	public void set_noti_pkgname(String _noti_pkgname) {
		this._noti_pkgname = _noti_pkgname;
	}

	public String get_noti_ticker() {
		return _noti_ticker;
	}

	public void set_noti_ticker(String _noti_ticker) {
		this._noti_ticker = _noti_ticker;
	}

	public String get_noti_title() {
		return _noti_title;
	}

	public void set_noti_title(String _noti_title) {
		this._noti_title = _noti_title;
	}

	public String get_noti_text() {
		return _noti_text;
	}

	public void set_noti_text(String _noti_text) {
		this._noti_text = _noti_text;
	}

}
