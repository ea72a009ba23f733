/*
 * Tests the QR scanning path from end to end. QrReaderActivity opens the camera through its
 * preview surface, decodes preview frames, stores the text in Globals.gszCodeScanned and closes.
 * The home screen then acts on that text when resumed with gActExec at 2: ":RA:" opens a rating
 * poll, ":VC:" a contacts insert, and web-like text a browser prompt. Other tests cover the camera
 * permission request, pinch zoom, tap-to-focus and cancel.
 */
package it.allania.gcsconnectemea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

public class ScanCodeTest extends AppTestBase {
    /** A 640x480 NV21 preview frame showing this text as a QR code. */
    private static byte[] frameWith(String text) throws Exception {
        // NV21 holds a full-size Y plane and a half-size interleaved VU plane, so 640*480*3/2 =
        // 460800 bytes. Only the Y plane is drawn on.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // 0xff makes every luminance byte white, which gives the code a blank background.
        Arrays.fill(frame, (byte) 0xff);
        // Produces a 300x300 matrix of modules, quiet zone included.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // The offsets center the code, with 170 = (640-300)/2 and 90 = (480-300)/2. Dark modules
        // become luma 0.
        for (int y = 0; y < 300; y++)
            for (int x = 0; x < 300; x++)
                if (code.get(x, y))
                    frame[(y + 90) * 640 + x + 170] = 0;
        return frame;
    }

    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Hands a scanned code back to MainActivity as QrReaderActivity does, and resumes it. */
    private static MainActivity scanned(String code) {
        ActivityController<MainActivity> main = startMain();
        // gActExec 2 together with the stored text makes the resumed MainActivity handle the code.
        // idle() then lets queued work finish.
        Globals.gszCodeScanned = code;
        Globals.gActExec = 2;
        main.pause().resume();
        idle();
        return main.get();
    }

    @Test
    public void scanFromMenuDecodesFrameAndOpensRating() throws Exception {
        grantCamera();
        ActivityController<MainActivity> main = startMain();
        signIn("AB12CD34");
        menuItem(main.get(), "Scan Code").performClick();
        main.pause().resume();
        Intent scan = lastStarted(main.get());
        assertEquals(QrReaderActivity.class.getName(), scan.getComponent().getClassName());

        QrReaderActivity reader = Robolectric.buildActivity(QrReaderActivity.class, scan).setup().get();
        QrCameraPreview preview = (QrCameraPreview) ((ViewGroup) reader.findViewById(R.id.cameraPreview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Fires the registered surfaceCreated callbacks by hand so the preview opens the camera.
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceCreated(holder);
        Camera camera = ReflectionHelpers.getField(reader, "mCamera");
        assertTrue(shadowOf(camera).isPreviewing());

        // An all-zero frame holds no code, so the reader keeps running.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertFalse(reader.isFinishing());
        shadowOf(camera).invokePreviewCallback(frameWith(":RA:W02_2"));
        assertTrue(reader.isFinishing());
        assertEquals(":RA:W02_2", Globals.gszCodeScanned);
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceDestroyed(holder);
        // Destroying the surface must release the camera.
        assertTrue(shadowOf(camera).isReleased());

        // Back on the home screen, ":RA:W02_2" becomes an InstantPoll for session W02 on day 2,
        // split at the underscore.
        main.pause().resume();
        Intent poll = lastStarted(main.get());
        assertEquals(InstantPoll.class.getName(), poll.getComponent().getClassName());
        assertEquals("W02", poll.getStringExtra("id"));
        assertEquals(2, poll.getIntExtra("session_day", 0));
    }

    @Test
    public void withoutCameraPermissionItIsAsked() {
        ActivityController<MainActivity> main = startMain();
        menuItem(main.get(), "Scan Code").performClick();
        main.pause().resume();
        // Without the permission, the last started screen is MainActivity rather than the reader.
        assertEquals(MainActivity.class.getName(), lastStarted(main.get()).getComponent().getClassName());
        // storage first; its answer then asks for the camera
        assertEquals(Manifest.permission.CAMERA, shadowOf(main.get()).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 2 marks this camera request.
        assertEquals(2, shadowOf(main.get()).getLastRequestedPermission().requestCode);
    }

    /**
     * Dispatches one touch event, built from the action and pointer coordinates, to the view.
     */
    private static void touch(View view, int action, float... xy) {
        view.dispatchTouchEvent(motion(action, xy));
    }

    @Test
    public void pinchZoomsWithinRangeAndTapFocuses() {
        grantCamera();
        QrReaderActivity reader = Robolectric.buildActivity(QrReaderActivity.class).setup().get();
        View frame = reader.findViewById(R.id.cameraPreview);
        Camera camera = ReflectionHelpers.getField(reader, "mCamera");
        Camera.Parameters parameters = camera.getParameters();
        // Enables zoom with a range of 0 to 40, starting at 10, so clamping can be checked at both
        // ends.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", 40);
        parameters.setZoom(10);
        camera.setParameters(parameters);
        float h = frame.getHeight();
        assertTrue(h > 0);

        touch(frame, MotionEvent.ACTION_DOWN, 0, 0);
        touch(frame, MotionEvent.ACTION_MOVE, 0, 0, 0, h / 2);
        touch(frame, MotionEvent.ACTION_MOVE, 0, 0, 0, h);
        // Spreading two pointers from h/2 to h apart raises zoom from 10 to 30, which is 20 steps
        // for half the view height. A wider spread clamps at max-zoom 40, and closing the pointers
        // clamps at 0.
        assertEquals(30, camera.getParameters().getZoom());
        touch(frame, MotionEvent.ACTION_MOVE, 0, 0, 0, 3 * h);
        assertEquals(40, camera.getParameters().getZoom());
        touch(frame, MotionEvent.ACTION_MOVE, 0, 0, 0, 0);
        assertEquals(0, camera.getParameters().getZoom());

        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
        // A DOWN and UP at the same spot, with no movement, counts as a tap and requests
        // autofocus.
        touch(frame, MotionEvent.ACTION_DOWN, 5, 5);
        touch(frame, MotionEvent.ACTION_UP, 5, 5);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
    }

    @Test
    public void cancelClearsTheCode() {
        grantCamera();
        Globals.gszCodeScanned = ":RA:W02_2";
        Globals.gActExec = 2;
        QrReaderActivity reader = Robolectric.buildActivity(QrReaderActivity.class).setup().get();
        reader.findViewById(R.id.CancelScanButton).performClick();
        assertTrue(reader.isFinishing());
        assertEquals("", Globals.gszCodeScanned);
        assertEquals(0, (int) Globals.gActExec);
    }

    @Test
    public void partnerCodeAddsTheVCardToContacts() {
        // Registers a contacts editor with the package manager so that a contacts ACTION_INSERT
        // intent resolves.
        ResolveInfo contacts = new ResolveInfo();
        contacts.activityInfo = new ActivityInfo();
        contacts.activityInfo.packageName = "com.android.contacts";
        contacts.activityInfo.name = "ContactEditor";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_INSERT).setType(ContactsContract.Contacts.CONTENT_TYPE), contacts);
        Map<String, String> card = new HashMap<>();
        // Every card field starts empty, and only a few are given values below.
        for (String field : "first_name last_name job_title company address1 address2 zipcode city country e_mail phone mobile website".split(" "))
            card.put(field, "");
        card.put("first_name", "Carla");
        card.put("last_name", "Duarte");
        card.put("company", "Northwind");
        card.put("e_mail", "carla@northwind.example");
        card.put("phone", "+39 010 1");
        card.put("mobile", "+39 333 2");
        server.redeemed.put("AB12CD34", new HashMap<>());
        server.redeemed.put("EF56GH78", card);
        signIn("AB12CD34");

        Intent insert = lastStarted(scanned(":VC:EF56GH78"));
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Carla Duarte", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("Northwind", insert.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
        assertEquals("carla@northwind.example", insert.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        // The mobile number goes into the secondary phone slot.
        assertEquals("+39 333 2", insert.getStringExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE));

        // A code with no card on the server starts nothing and shows a message instead.
        assertNull(lastStarted(scanned(":VC:JK90LM12")));
        assertEquals("No vCard for the code JK90LM12.", dialogMessage());
    }

    @Test
    public void webLinkAsksThenOpensBrowser() {
        MainActivity main = scanned("www.example.org/agenda");
        assertEquals("The address www.example.org/agenda seems a web link.\nDo you want to open it?", dialogMessage());
        assertNull(lastStarted(main));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent browser = lastStarted(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.org/agenda", browser.getDataString());
    }
}
