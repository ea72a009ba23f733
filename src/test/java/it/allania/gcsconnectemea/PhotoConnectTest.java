/*
 * Covers PhotoConnect. The menu item first requires sign-in, then acceptance of the terms on
 * Disclaimer, and only then opens the photo menu on MainActivity. There, "Take photo" either asks
 * for the camera permission or starts the camera, and the gallery item starts a picker. A picture
 * returned by either path is uploaded to the test server. Setup grants storage and camera
 * permissions and places the public Pictures folder inside external storage, so camera output
 * paths resolve.
 */
package it.allania.gcsconnectemea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

public class PhotoConnectTest extends AppTestBase {
    /**
     * Home screen controller, kept so tests can pause and resume it as when returning from another
     * screen.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // the public Pictures folder lies inside external storage, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        main = startMain();
    }

    private Intent photoConnect() {
        // Pausing and resuming lets the home screen act on the chosen item before the last started
        // intent is read.
        menuItem(main.get(), "PhotoConnect post a photo").performClick();
        main.pause().resume();
        return lastStarted(main.get());
    }

    /** A real JPEG where a camera or the gallery would leave it. */
    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        // Writes a 1600x1200 black RGB image with ImageIO, which gives a valid JPEG for the upload
        // code to read.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    @Test
    public void signInAndTermsComeFirst() {
        // Signed out, the last started screen is MainActivity itself and only the sign-in prompt
        // appears.
        assertEquals(MainActivity.class.getName(), photoConnect().getComponent().getClassName());
        assertEquals(SIGN_IN_FIRST, dialogMessage());

        signIn("AB12CD34");
        Intent terms = photoConnect();
        assertEquals(Disclaimer.class.getName(), terms.getComponent().getClassName());
        Disclaimer disclaimer = Robolectric.buildActivity(Disclaimer.class, terms).setup().get();
        assertTrue(((TextView) disclaimer.findViewById(R.id.tvDisclaimerText)).getText().toString().contains("PhotoConnect"));
        // With the checkbox unticked, button1 shows the must-accept dialog and the screen stays
        // open.
        disclaimer.findViewById(R.id.button1).performClick();
        assertEquals("You must accept the 'Terms and Conditions' prior to use PhotoConnect and send pictures.", dialogMessage());
        assertFalse(disclaimer.isFinishing());
        ((CheckBox) disclaimer.findViewById(R.id.checkBox1)).setChecked(true);
        disclaimer.findViewById(R.id.button1).performClick();
        assertTrue(disclaimer.isFinishing());
        // Acceptance is stored as PhotoAccepted. The second test sets this flag to skip the terms.
        assertTrue(prefs().getBoolean("PhotoAccepted", false));

        // button2 declines. The screen closes even when it was started without an intent.
        Disclaimer declined = Robolectric.buildActivity(Disclaimer.class).setup().get();
        declined.findViewById(R.id.button2).performClick();
        assertTrue(declined.isFinishing());
    }

    @Test
    public void photoTakenOrPickedIsUploaded() throws Exception {
        signIn("AB12CD34");
        prefs().edit().putBoolean("PhotoAccepted", true).commit();
        // With PhotoAccepted set, the item goes straight to the photo menu on MainActivity.
        assertEquals(MainActivity.class.getName(), photoConnect().getComponent().getClassName());
        // the photo menu is open: tap "Take photo"; without the camera permission it is asked for
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // Selects the menu entry by id through the window's options panel, the same route a tap
        // takes.
        main.get().getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.ph_takephoto, 0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main.get()).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Reopens the photo menu now that the permission is granted.
        photoConnect();
        main.get().getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.ph_takephoto, 0);
        ShadowActivity.IntentForResult camera = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is a FileProvider content URI. Its last segment is the file name,
        // which is looked for under Pictures/"GCS Connect Images".
        assertEquals("it.allania.gcsconnectemea.fileprovider", output.getAuthority());
        String photo = output.getLastPathSegment();
        // Writes the image where the camera would have saved it, before RESULT_OK is delivered.
        jpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GCS Connect Images/" + photo));
        shadowOf(main.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("- image Sent.", dialogMessage());
        // Uploads are keyed by device id, an underscore and the file name.
        assertTrue(server.uploads.get(Globals.szDeviceId + "_" + photo).length > 0);

        photoConnect();
        main.get().getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.ph_gallery, 0);
        ShadowActivity.IntentForResult gallery = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        // Clearing the uploads leaves only the gallery image for the check that follows.
        server.uploads.clear();
        File picked = jpeg(new File(main.get().getCacheDir(), "picked.jpg"));
        // The picker result carries a file URI that points to a JPEG in the cache directory.
        shadowOf(main.get()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        assertEquals("- image Sent.", dialogMessage());
        // A picked image is also uploaded under the device-id prefix, with a file name the app
        // chooses.
        assertTrue(server.uploads.keySet().iterator().next().startsWith(Globals.szDeviceId + "_"));
    }
}
