/*
 * Drives MainActivity and the screens it opens under Robolectric, against AppServer, which writes
 * an access log and a token file. Because those files grow across runs, each test counts matching
 * lines before and after an action rather than checking totals. Started activities are taken one
 * at a time from the application's queue with next(). Background HTTP and image work is awaited by
 * turning the main looper in waitFor. Static state the home screen reads, such as Glob.appID, is
 * put back in finally.
 */
package soltetec.facescreenlock.face.lockscreen.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soltetec.facescreenlock.face.lockscreen.documentscanner.TestSupport.*;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import soltetec.facescreenlock.face.lockscreen.documentscanner.Guide.InstractionActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.appdata.activity.SecondActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit.BackActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit.SeeMoreAppsActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit.WebActivity;
import soltetec.facescreenlock.face.lockscreen.documentscanner.splashExit.tokendata.PreferencesUtils;

/** The home screen and its links, against the app server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs before every test, so each test has the server answering.
     */
    @Before
    public void setUp() throws Exception {
        AppServer.start();
    }

    /**
     * Waits until the home screen has given app_list an adapter, which shows that its promoted
     * apps are loaded.
     */
    private MainActivity home() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> home.app_list.getAdapter() != null);
        next(); // leaves nothing from onCreate in the started-activity queue
        return home;
    }

    /**
     * Advances the main looper by one second after the click, so work the click posted, even with
     * a short delay, runs before the test checks what started.
     */
    private static void tap(MainActivity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void promotedAppsComeFromTheServerAndAreCachedForSixHours() throws Exception {
        // The log keeps lines from earlier tests, so this count is the baseline: one launch must
        // add exactly one line.
        long requests = lines(AppServer.ACCESS_LOG, "splash_13/260");
        MainActivity home = home();
        assertEquals(Arrays.asList("QR Scanner", "PDF Maker", "Voice Notes"), MainActivity.listName);
        assertEquals("http://apps.example/images/qr_scanner.png", MainActivity.listIcon.get(0));
        assertEquals(3, home.app_list.getAdapter().getItemCount());
        // Online, the banner stays invisible; the token test sees it visible on an offline launch.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.banner_layout).getVisibility());
        assertEquals(requests + 1, lines(AppServer.ACCESS_LOG, "splash_13/260"));

        // A second launch right away is served from the cache: three items at once, and no new
        // request even after 300 ms.
        MainActivity cached = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, cached.app_list.getAdapter().getItemCount());
        Thread.sleep(300);
        assertEquals(requests + 1, lines(AppServer.ACCESS_LOG, "splash_13/260"));

        // Backdates the stored fetch time by seven hours, past the six-hour limit, in the same
        // day-month-year format. The next launch must then fetch again, giving requests + 2.
        String sevenHoursAgo = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - 7 * 3600_000L));
        PreferencesUtils.getInstance(app()).setPrefString("time_of_get_app_splash", sevenHoursAgo);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> lines(AppServer.ACCESS_LOG, "splash_13/260") == requests + 2);

        long empty = lines(AppServer.ACCESS_LOG, "splash_13/0");
        // Clearing the cached list forces a fetch. App 0 gets an empty answer, and 300 ms later
        // there is still just one request for it, so an empty answer brings no repeat request.
        PreferencesUtils.getInstance(app()).setPrefString("splash1_json", "");
        Glob.appID = 0; // its list on the server is an empty answer
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> lines(AppServer.ACCESS_LOG, "splash_13/0") > empty);
            Thread.sleep(300);
            assertEquals(empty + 1, lines(AppServer.ACCESS_LOG, "splash_13/0"));
        } finally {
            // Puts the app id back, so later tests ask for the three-app list.
            Glob.appID = 260;
        }
    }

    @Test
    public void appTokenIsSentOnceOnTheFirstOnlineLaunch() throws Exception {
        // The form body as URLEncoder builds it: the space in the app name becomes "+".
        String report = "app_name=Face+Lock&package_name=" + app().getPackageName();
        long sent = lines(AppServer.TOKENS, report);
        // An offline launch shows the banner and posts nothing. Going online afterwards still
        // sends nothing, because the report is made only during a launch.
        NetworkInfo network = offline();
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.banner_layout).getVisibility());
        online(network);
        Thread.sleep(300);
        assertEquals(sent, lines(AppServer.TOKENS, report));

        // The first online launch posts the report once; a second launch adds nothing, so the sent
        // state outlives the activity.
        home();
        waitFor(() -> lines(AppServer.TOKENS, report) == sent + 1);
        home();
        Thread.sleep(300);
        assertEquals(sent + 1, lines(AppServer.TOKENS, report));
    }

    @Test
    public void startAsksPermissionsThenOpensTheGuideOnceAndTheLockerHomeAfter() throws Exception {
        MainActivity home = home();
        tap(home, R.id.start);
        // Without granted permissions, Start first opens Dexter's permission screen, which then
        // asks the system.
        Intent ask = next();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // One denial for each permission requested; after all are denied, Start opens nothing.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle();
        assertNull(next());

        // With permissions granted, the first tap opens the guide and the second goes straight to
        // SecondActivity, so the guide shows only once.
        grantPermissions();
        tap(home, R.id.start);
        assertEquals(InstractionActivity.class.getName(), next().getComponent().getClassName());
        tap(home, R.id.start);
        assertEquals(SecondActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void guideButtonOpensTheLockerHome() {
        InstractionActivity guide = Robolectric.buildActivity(InstractionActivity.class).setup().get();
        // The guide's button leads to the locker home.
        guide.findViewById(R.id.login_button).performClick();
        assertEquals(SecondActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        tap(home(), R.id.rate_app);
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app().getPackageName(), store.getDataString());
    }

    @Test
    public void shareSendsTheBannerAndTheAppLink() throws Exception {
        // Granted first, because the share attaches the banner image as a stream.
        grantPermissions();
        tap(home(), R.id.share_app);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Glob.app_link));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void moreAppsOpensTheDeveloperPageAndOfflineToasts() throws Exception {
        MainActivity home = home();
        tap(home, R.id.more_app);
        // Online, the button opens the developer page; offline, it starts nothing and shows a
        // toast.
        assertEquals("https://play.google.com/store/apps/developer?id=Document+Scanner", next().getDataString());

        offline();
        tap(home, R.id.more_app);
        assertNull(next());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyShowsThePolicyAndOfflineToasts() throws Exception {
        MainActivity home = home();
        tap(home, R.id.privacy);
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The policy screen loads the link held in Glob.privacy_link.
        assertEquals("https://policy.example/face-lock.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        offline();
        tap(home, R.id.privacy);
        assertNull(next());
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seeMoreListsThePromotedAppsAndATapOpensItsLink() throws Exception {
        tap(home(), R.id.see_more);
        // The grid shows one child for each of the three promoted apps. Tapping the second one
        // opens its link, which is PDF Maker's.
        SeeMoreAppsActivity more = Robolectric.buildActivity(SeeMoreAppsActivity.class, next()).setup().get();
        RecyclerView list = more.findViewById(R.id.see_more_list);
        idle();
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).performClick();
        Intent open = next();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.pdfmaker", open.getDataString());
    }

    @Test
    public void backAsksToRateOnceThenYesClosesAndNoReturns() throws Exception {
        // Back from home opens the exit screen, and its rating dialog is showing. Rate opens the
        // store page, and Yes finishes the exit screen.
        home().onBackPressed();
        BackActivity exit = Robolectric.buildActivity(BackActivity.class, next()).setup().get();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + app().getPackageName(), next().getDataString());
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(exit.isFinishing());

        // Clears the recorded dialogs, so the null check sees only what the next screen shows. The
        // flag was cleared on the first showing, so no dialog appears, and No finishes without
        // starting anything.
        ShadowDialog.reset();
        BackActivity again = Robolectric.buildActivity(BackActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        again.findViewById(R.id.btn_no).performClick();
        assertTrue(again.isFinishing());
        assertNull(next());
    }
}
