/*
 * Listens to posted and removed notifications and mirrors them into the static myList. It
 * broadcasts a fixed action after each change so other screens can re-read the list. Each post
 * appends one Notification_Data, and any removal empties the whole list. A receiver registered in
 * onCreate and unregistered in onDestroy accepts two commands: "clearall" cancels notifications,
 * and "list" appends every active notification, broadcasting before, during and after.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.notification_serviecs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Objects;

public class NLService extends NotificationListenerService {

	private String TAG = this.getClass().getSimpleName();
	private NLServiceReceiver nlServiceReceiver;

	/**
	 * Public and static, so other classes read it directly; it is not synchronized, and a
	 * notification that is updated is posted again and appended a second time.
	 */
	public static ArrayList<Notification_Data> myList = new ArrayList<Notification_Data>();

	@Override
	public void onCreate() {
		super.onCreate();
		nlServiceReceiver = new NLServiceReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mnmdev.ilockscreen.NOTIFICATION_LISTENER_SERVICE_EXAMPLE");
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, and the filter
		// accepts only the one command action.
		ContextCompat.registerReceiver(this, nlServiceReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver must not outlive the service.
		unregisterReceiver(nlServiceReceiver);
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {

		String pack = sbn.getPackageName();
		// A null tickerText becomes "", and the same string is stored as both ticker and text
		// below.
		String ticker = Objects.toString(sbn.getNotification().tickerText, "");
		long Time = sbn.getPostTime();
		String noti_title="Title";
	
		Bundle extras = sbn.getNotification().extras;
		// Falls back to "Title" when the extras have no "android.title" entry.
		noti_title = extras.getCharSequence("android.title", noti_title).toString();

		Log.i("Package",pack);
		Log.i("Ticker",ticker);
		Log.i("Title",noti_title);
		Log.i("Text",ticker);
		Log.i("Text",""+Time);

		Notification_Data noti_data=new Notification_Data();
		noti_data.set_noti_id(sbn.getId());
		noti_data.set_noti_pkgname(pack);
		noti_data.set_noti_ticker(ticker);
		noti_data.set_noti_title(noti_title);
		noti_data.set_noti_text(ticker);
		noti_data.set_noti_time(Time);

		myList.add(noti_data);

		Log.i(TAG,"**********  onNotificationPosted");
		Log.i(TAG,"ID :" + sbn.getId() + "\n" + sbn.getNotification().tickerText + "\n" + sbn.getPackageName() + "\n" + sbn.describeContents());
		// The broadcast carries no data; receivers are expected to re-read myList.
		sendBroadcast(new Intent("com.mnmdev.ilockscreen.NOTIFICATION_LISTENER_EXAMPLE"));

	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		Log.i(TAG,"********** onNOtificationRemoved");
		Log.i(TAG,"ID :" + sbn.getId() + "\n" + sbn.getNotification().tickerText + "\n" + sbn.getPackageName() + "\n" + sbn.getUserId() + "\n" + sbn.getClass().getName() + "\n" + sbn.getUser());
		// Clears every entry, not just the removed notification, so the list stays empty until the
		// next post or "list" command.
		myList.clear();
		sendBroadcast(new Intent("com.mnmdev.ilockscreen.NOTIFICATION_LISTENER_EXAMPLE"));
	}

	class NLServiceReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getStringExtra("command").equals("clearall")){
				// Asks the system to dismiss all of the user's clearable notifications; myList is
				// then emptied through onNotificationRemoved.
				NLService.this.cancelAllNotifications();
			}
			else if(intent.getStringExtra("command").equals("list")){
				sendBroadcast(new Intent("com.mnmdev.ilockscreen.NOTIFICATION_LISTENER_EXAMPLE"));

				// Entries are appended to whatever myList already holds, so running "list" after
				// posts have arrived duplicates those notifications.
				StatusBarNotification[] sbns = NLService.this.getActiveNotifications();

				for(StatusBarNotification sbn : sbns){
					String pckg = sbn.getPackageName();
					try {
						String ticker = Objects.toString(sbn.getNotification().tickerText, "");
						// Unlike the posted path, this has no default, so the title can be null.
						String title = sbn.getNotification().extras.getString("android.title");
						long Time = sbn.getPostTime();
						
						Notification_Data noti_data=new Notification_Data();
						noti_data.set_noti_id(sbn.getId());
						noti_data.set_noti_pkgname(pckg);
						noti_data.set_noti_ticker(ticker);
						noti_data.set_noti_title(title);
						noti_data.set_noti_text(ticker);
						noti_data.set_noti_time(Time);

						myList.add(noti_data);
						sendBroadcast(new Intent("com.mnmdev.ilockscreen.NOTIFICATION_LISTENER_EXAMPLE"));
					} catch (Exception e) {
						e.toString();
					}

				}
				sendBroadcast(new Intent("com.mnmdev.ilockscreen.NOTIFICATION_LISTENER_EXAMPLE"));

			}

		}

	}
}
