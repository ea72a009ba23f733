package it.allania.gcsconnectemea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.special.ResideMenu.ResideMenuItem;

import java.util.Arrays;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.ConferenceServer;

/** Starts the back-end stand-in, runs AsyncTasks inline and clears the app's globals. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String SIGN_IN_FIRST =
            "Only Signed-in users can use this function. Please Sign in using the 'Sign In' menu.";

    protected ConferenceServer server;

    @Before
    public void setUpApp() throws Exception {
        // reset() runs before every test so each starts from the same server state.
        server = ConferenceServer.launch();
        server.reset();
        // Background work runs on the calling thread. Results posted to the main looper still need
        // idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Globals are static and outlive a test within the same run, so each is reset here. "<nd>"
        // is 4 characters, so the 8-character signed-in checks fail.
        Globals.szVoucherCode = "<nd>";
        Globals.gActExec = 0;
        Globals.gszCodeScanned = "";
        Globals.bPhotoAccepted = false;
        Globals.bIsOnline = false;
        Globals.iEventDays = 1;
        Arrays.fill(Globals.globalButtonSet, 0);
    }

    /** Starts MainActivity; its first resume downloads the content. */
    protected static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // the start asks for permissions; tests look at what they start themselves
        while (shadowOf(main.get()).getNextStartedActivity() != null) ;
        return main;
    }

    protected static SharedPreferences prefs() {
        Context c = RuntimeEnvironment.getApplication();
        return c.getSharedPreferences(c.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /** Signs in as MainActivity's resume reads it back: the stored voucher. */
    protected static void signIn(String voucher) {
        // commit writes synchronously, so a resume right after reads the new voucher.
        prefs().edit().putString("VoucherCode", voucher).commit();
        Globals.szVoucherCode = voucher;
        Globals.bIsOnline = true;
    }

    /** The side menu row with this title, or title and subtitle ("Reach Hotel by car"). */
    protected static View menuItem(Activity activity, String title) {
        return find(activity.getWindow().getDecorView(), title);
    }

    private static View find(View v, String title) {
        if (v instanceof ResideMenuItem) {
            // Child 1 of the menu item is taken as the group holding the title and subtitle texts,
            // joined by one space.
            ViewGroup texts = (ViewGroup) ((ViewGroup) v).getChildAt(1);
            String shown = "";
            for (int i = 0; i < texts.getChildCount(); i++)
                shown += (i > 0 ? " " : "") + ((TextView) texts.getChildAt(i)).getText();
            // A menu item that does not match returns null without searching inside it.
            return shown.equals(title) ? v : null;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), title);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The activity that this one started last; those started before it are dropped. */
    protected static Intent lastStarted(Activity activity) {
        // The earliest pending intent is taken first, then the rest are drained, so this is the
        // first of those not yet read.
        Intent last = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        return last;
    }

    /** A touch event with one pointer for each x, y pair. */
    protected static MotionEvent motion(int action, float... xy) {
        // A trailing odd value is ignored: 5 values give 2 pointers.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, precision is 1, and device, edge flags, source and flags are
        // 0.
        return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last. */
    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Throws NullPointerException if no dialog has been shown yet.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
