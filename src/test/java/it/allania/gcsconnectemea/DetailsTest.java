/*
 * Opens Details directly with an id and an isEventDetail extra while signed in, and checks what it
 * shows for sessions and for bios served by ConferenceServer. It also drives the touch listeners:
 * the left-to-right swipe on the detail layout and a two-finger pinch on the scroll view. Each
 * open idles the main looper so downloaded text and photos are in place before the checks.
 */
package it.allania.gcsconnectemea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailsTest extends AppTestBase {
    @Before
    public void signedIn() {
        // Each test runs signed in and online, as the taps in the lists require before they open
        // Details.
        signIn("AB12CD34");
    }

    static Details open(String id, boolean isEventDetail) {
        Details d = Robolectric.buildActivity(Details.class,
                new Intent().putExtra("id", id).putExtra("isEventDetail", isEventDetail)).setup().get();
        // Delivers the queued download results to the views before any check runs.
        idle();
        return d;
    }

    private static String text(Details d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The photo view is shown with the downloaded picture (the stand-in serves 32 x 32). */
    private static void assertPhotoShown(Details d, int id) {
        ImageView photo = d.findViewById(id);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(32, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    private static void assertHidden(Details d, int... ids) {
        for (int id : ids)
            assertEquals(View.GONE, d.findViewById(id).getVisibility());
    }

    @Test
    public void fourPresentersUseTheFourPhotoRow() {
        Details d = open("P01", true);
        assertEquals("Session Detail", text(d, R.id.TopMenuText));
        assertEquals("P01 - Panel: operations in 2030", text(d, R.id.trsDescTitle));
        assertEquals("Anna Bianchi, Alan Reed, Carla Duarte, David Moss", text(d, R.id.trsDescPresenters));
        assertEquals("Four views on the plant of the future.", text(d, R.id.trsDescBody));
        // With four presenters the three-photo row is hidden and the four-photo row is used.
        assertHidden(d, R.id.ImageView01_03, R.id.ImageView02_03, R.id.ImageView03_03);
        assertPhotoShown(d, R.id.ImageView04_04);

        // The second photo of the four-photo row opens the second name on the presenters line, as
        // a bio rather than an event.
        d.findViewById(R.id.ImageView02_04).performClick();
        Intent bio = shadowOf(d).getNextStartedActivity();
        assertEquals("Alan Reed", bio.getStringExtra("id"));
        assertFalse(bio.getBooleanExtra("isEventDetail", true));
    }

    @Test
    public void fewerPresentersUseTheThreePhotoRow() {
        // W01 has two presenters, so the four-photo row is hidden and the three-photo row is used,
        // with its third slot left empty.
        Details d = open("W01", true);
        assertHidden(d, R.id.ImageView01_04, R.id.ImageView02_04, R.id.ImageView03_04, R.id.ImageView04_04);
        assertPhotoShown(d, R.id.ImageView02_03);
        // an empty photo slot stays hidden and opens nothing
        assertHidden(d, R.id.ImageView03_03);
        d.findViewById(R.id.ImageView03_03).performClick();
        assertEquals(null, shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void unknownSessionShowsServerMessage() {
        open("ZZ9", true);
        // ZZ9 is not a session ConferenceServer knows, and the dialog shows the message it sent
        // back.
        assertEquals("The session ZZ9 doesn't exist.", dialogMessage());
    }

    @Test
    public void bioModeShowsTextAndPhoto() {
        // For a bio the id is the presenter's name, just as BiographyList sends it.
        Details d = open("Anna Bianchi", false);
        assertEquals("Presenter's Bio", text(d, R.id.TopMenuText));
        assertEquals("Anna Bianchi", text(d, R.id.trsDescTitle));
        assertEquals("Anna leads the control systems team.", text(d, R.id.trsDescBody));
        assertPhotoShown(d, R.id.ImageView01_03);
        // A bio uses only the first slot of the three-photo row; the presenters line and every
        // other photo stay hidden.
        assertHidden(d, R.id.trsDescPresenters, R.id.ImageView02_03, R.id.ImageView03_03,
                R.id.ImageView01_04, R.id.ImageView02_04, R.id.ImageView03_04, R.id.ImageView04_04);
    }

    /**
     * Sends a down and, 100 ms later, an up straight to the view's touch listener; the down is at
     * (fromX, 100), the up at (toX, 100 + dy), and the result is whether the up was consumed.
     */
    private static boolean swipe(View v, float fromX, float toX, float dy) {
        View.OnTouchListener l = shadowOf(v).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        l.onTouch(v, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        return l.onTouch(v, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100 + dy, 0));
    }

    @Test
    public void leftToRightSwipeFinishes() {
        Details d = open("K01", true);
        View layout = d.findViewById(R.id.EventDetailsRelLayout);
        // Right to left (dx -280) and mostly vertical (dx 180, dy 300) are refused and the
        // activity stays open; dx 280 with dy 10 is taken and finishes it.
        assertFalse(swipe(layout, 300, 20, 0));
        assertFalse(swipe(layout, 20, 200, 300));
        assertFalse(d.isFinishing());
        assertTrue(swipe(layout, 20, 300, 10));
        assertTrue(d.isFinishing());
    }

    @Test
    public void pinchResizesDescriptionWithinLimits() {
        Details d = open("K01", true);
        View sv = d.findViewById(R.id.scrollView1);
        TextView body = d.findViewById(R.id.trsDescBody);
        // Text size in pixels divided by scaledDensity gives the size in sp.
        float density = d.getResources().getDisplayMetrics().scaledDensity;
        View.OnTouchListener l = shadowOf(sv).getOnTouchListener();
        // The second pointer going down, with pointer index 1 shifted above the action bits,
        // starts the pinch with the fingers 100 apart.
        l.onTouch(sv, pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        l.onTouch(sv, pinch(MotionEvent.ACTION_MOVE, 200));
        // Doubling the finger spacing from 100 to 200 must end at 16.5 sp.
        assertEquals(16.5f, body.getTextSize() / density, 0.01f);
        // Sixty more moves keep spreading the fingers; the size must stop at 36 sp instead of
        // growing further.
        for (int i = 0; i < 60; i++)
            l.onTouch(sv, pinch(MotionEvent.ACTION_MOVE, 300 + i));
        assertEquals(36f, body.getTextSize() / density, 0.01f);
    }

    private static MotionEvent pinch(int action, float spacing) {
        // Both pointers lie on y = 0, at x = 10 and x = 10 + spacing, so their distance is exactly
        // spacing.
        return motion(action, 10, 0, 10 + spacing, 0);
    }
}
