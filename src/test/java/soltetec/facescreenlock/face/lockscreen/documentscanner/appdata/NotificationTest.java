/*
 * Checks the notification listener and its static list myList. A posted notification adds an entry
 * holding title, ticker and package, and removal takes it out. A broadcast carrying a "command"
 * extra either rebuilds the list from the active notifications and answers with a broadcast of its
 * own, or clears them all.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner.appdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.notification_serviecs.NLService;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void notificationsAreKeptClearedOnRemovalListedAndClearedOnCommand() {
        Application app = RuntimeEnvironment.getApplication();
        // myList is static and outlives any one service, so it is emptied first to keep earlier
        // entries out of the counts.
        NLService.myList.clear();
        NLService service = Robolectric.buildService(NLService.class).create().get();
        Notification message = new Notification.Builder(app, "chat").setTicker("See you at 8").setContentTitle("Ann").build();
        // Registers the notification as active, so getActiveNotifications() hands back a
        // StatusBarNotification that can be passed to the callbacks directly.
        shadowOf(service).addActiveNotification("com.example.chat", 7, message);
        StatusBarNotification posted = service.getActiveNotifications()[0];

        service.onNotificationPosted(posted);
        assertEquals(1, NLService.myList.size());
        assertEquals("Ann", NLService.myList.get(0).get_noti_title());
        assertEquals("See you at 8", NLService.myList.get(0).get_noti_ticker());
        assertEquals("com.example.chat", NLService.myList.get(0).get_noti_pkgname());
        service.onNotificationRemoved(posted);
        assertTrue(NLService.myList.isEmpty());

        // Counts the broadcasts sent so far. The listener's answer to "list" sits one past that
        // count, right after the command broadcast itself.
        int answers = shadowOf(app).getBroadcastIntents().size();
        app.sendBroadcast(new Intent("com.mnmdev.ilockscreen.NOTIFICATION_LISTENER_SERVICE_EXAMPLE").setPackage(app.getPackageName()).putExtra("command", "list"));
        shadowOf(Looper.getMainLooper()).idle();
        // After "list", the static list again holds the single active notification, with id 7.
        assertEquals(1, NLService.myList.size());
        assertEquals(7, NLService.myList.get(0).get_noti_id());
        assertEquals("com.mnmdev.ilockscreen.NOTIFICATION_LISTENER_EXAMPLE", shadowOf(app).getBroadcastIntents().get(answers + 1).getAction());

        app.sendBroadcast(new Intent("com.mnmdev.ilockscreen.NOTIFICATION_LISTENER_SERVICE_EXAMPLE").setPackage(app.getPackageName()).putExtra("command", "clearall"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, service.getActiveNotifications().length);

        // A title with a bold span is stored as its plain text. A notification with no ticker
        // stores an empty string, not null.
        SpannableString styled = new SpannableString("Bob");
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, 0);
        shadowOf(service).addActiveNotification("com.example.mail", 8, new Notification.Builder(app, "mail").setContentTitle(styled).build());
        service.onNotificationPosted(service.getActiveNotifications()[0]);
        assertEquals("Bob", NLService.myList.get(NLService.myList.size() - 1).get_noti_title());
        assertEquals("", NLService.myList.get(NLService.myList.size() - 1).get_noti_ticker());
    }
}
