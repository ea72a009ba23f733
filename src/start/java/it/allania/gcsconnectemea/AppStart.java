/*
 * Runs the app on Robolectric under JUnit, with native graphics so the drawn screen holds real
 * pixels. ConferenceServer is launched before the activity is built, so it is already running when
 * the first content update sends its requests.
 */
package it.allania.gcsconnectemea;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.ConferenceServer;

/**
 * The start command (README): does the host's part. It starts the back-end stand-in, launches
 * MainActivity as Android would (create, start, resume), lets the first content update finish,
 * prints what the home screen shows and saves it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ConferenceServer.launch();
        // AsyncTask work runs at once on the calling thread; the results it posts back to the main
        // looper are delivered by the idle below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // visible() attaches the window, which gives the decor view the non-zero size that the
        // screenshot below needs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Runs everything queued on the main looper, including the UI updates from the first
        // content update.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Event name: " + ((TextView) activity.findViewById(R.id.TopMenuText)).getText());
        // A toast or dialog is reported only if one was shown, and a dialog only while it is still
        // showing.
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing())
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());

        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory and the target folder must exist;
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/home.png");
    }
}
