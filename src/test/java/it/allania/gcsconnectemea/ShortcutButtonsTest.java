/*
 * Checks a home-screen shortcut button. It starts with the b_re_plus image, and a tap opens the
 * "Select Shortcut" chooser. Choosing list position 3 and OK saves 4 in globalButtonSet1 and swaps
 * the image to the map point. After that, a tap starts the hotel geo intent and a long press opens
 * a new chooser.
 */
package it.allania.gcsconnectemea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShortcutButtonsTest extends AppTestBase {
    @Test
    public void chosenShortcutIsSavedShownAndRun() {
        MainActivity activity = startMain().get();
        ImageButton button = activity.findViewById(R.id.ImageView02);
        assertEquals(R.drawable.b_re_plus, shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Shortcut", shadowOf(chooser).getTitle());
        // Position 3 is saved as 4 in the preference.
        chooser.getListView().performItemClick(null, 3, 3);
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(4, prefs().getInt("globalButtonSet1", 0));
        assertEquals(R.drawable.b_re_mappoint, shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        assertEquals("geo:44.4056,8.9463?q=Grand%20Harbour%20Hotel", shadowOf(activity).getNextStartedActivity().getDataString());

        button.performLongClick();
        // A long press builds a new chooser rather than reusing the first one.
        assertNotSame(chooser, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Select Shortcut", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
