package it.allania.gcsconnectemea;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.ConferenceServer;

/** Starts the back-end stand-in, runs AsyncTasks inline and clears the app's globals. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ConferenceServer server;

    @Before
    public void setUpApp() throws Exception {
        server = ConferenceServer.launch();
        server.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Globals.szVoucherCode = "<nd>";
        Globals.gActExec = 0;
        Globals.gszCodeScanned = "";
        Globals.bPhotoAccepted = false;
        Globals.bIsOnline = false;
        Globals.iEventDays = 1;
        Arrays.fill(Globals.globalButtonSet, 0);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last. */
    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
