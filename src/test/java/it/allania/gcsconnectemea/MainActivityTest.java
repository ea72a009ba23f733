/*
 * Checks the home screen's update cycle. The first resume downloads the event files and settings.
 * A "Refresh Data" menu choice or an "update" intent extra sets Globals.gActExec to 3, so the next
 * resume runs a full refresh. Server errors surface as a dialog, and a failed file write stops the
 * chain. Assertions read the files directory, shared preferences and the test server's map of
 * registered push tokens.
 */
package it.allania.gcsconnectemea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {
    @Test
    public void firstResumeRunsDailyUpdate() {
        MainActivity activity = startMain().get();
        assertEquals("Content updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("GCS Connect EMEA 2027", ((TextView) activity.findViewById(R.id.TopMenuText)).getText().toString());
        assertNotNull(((ImageButton) activity.findViewById(R.id.ImageView06)).getDrawable());
        // Each content file written by the daily update must exist after a single resume.
        for (String f : new String[] {"day1.xml", "day2.xml", "day3.xml", "bio.xml", "map.html", "info.html", "news.html"})
            assertTrue(f, new File(activity.getFilesDir(), f).exists());
        // Both preferences default to 0 here, so a non-zero result proves the update stored them.
        assertEquals(2, prefs().getInt("iEventDays", 0));
        assertEquals(7, prefs().getInt("iLastVersionLoaded", 0));
        // the push token was registered with the back end
        assertEquals(Globals.szNotificatorId, server.notifiers.get(Globals.szDeviceId));
    }

    @Test
    public void refreshDataFromTheSideMenu() {
        ActivityController<MainActivity> main = startMain();
        // The token map is cleared after start, so the last assertion can only pass if the refresh
        // registered the token again.
        server.notifiers.clear();
        // A last-upload time far in the future and a cleared toast history make sure the toast
        // checked below comes from the menu refresh.
        prefs().edit().putString("dtLastUpload", "2099-01-01 00:00:00").commit();
        ShadowToast.reset();

        menuItem(main.get(), "Refresh Data").performClick();
        // The menu choice only marks the pending action. The refresh runs on the next resume,
        // after which gActExec drops back to 0.
        assertEquals(3, Globals.gActExec);
        main.pause().resume();
        idle();
        assertEquals("Content updated.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Globals.gActExec);
        // a full refresh registers the push token again
        assertEquals(Globals.szNotificatorId, server.notifiers.get(Globals.szDeviceId));
    }

    @Test
    public void failingUpdateShowsServerMessage() {
        // The server rejects this stored voucher, so the first update fails with the server's
        // message. The title stays at "<nd>" and no version is recorded.
        prefs().edit().putString("VoucherCode", "OLD12345").commit();
        MainActivity activity = startMain().get();
        assertEquals("The voucher OLD12345 is not valid for this event.", dialogMessage());
        assertEquals("<nd>", ((TextView) activity.findViewById(R.id.TopMenuText)).getText().toString());
        assertEquals(0, prefs().getInt("iLastVersionLoaded", 0));
    }

    @Test
    public void failedMapDownloadStopsTheUpdate() {
        // map.html can't be written: the daily update stops there and its dialog closes
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "map.html").mkdirs();
        // A directory sits where map.html should go, so writing that file fails.
        MainActivity activity = startMain().get();
        // info.html is missing, which shows the chain stopped after the map. No progress dialog
        // may be left showing.
        assertFalse(new File(activity.getFilesDir(), "info.html").exists());
        for (Dialog shown : ShadowDialog.getShownDialogs())
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
    }

    @Test
    public void startAfterNotificationRefreshes() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new android.content.Intent().putExtra("update", "yes"));
        // create() alone handles the extra: it sets the full-refresh flag and removes "update"
        // from the intent.
        main.create();
        assertEquals(3, Globals.gActExec);
        assertEquals(null, main.get().getIntent().getStringExtra("update"));
        // the daily update is due too: only the full refresh runs, and its dialog closes
        main.start().resume();
        idle();
        assertEquals("Content updated.", ShadowToast.getTextOfLatestToast());
        // Version 7 is stored, which shows that the single full refresh also loaded content.
        assertEquals(7, prefs().getInt("iLastVersionLoaded", 0));
        for (Dialog shown : ShadowDialog.getShownDialogs())
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
    }
}
