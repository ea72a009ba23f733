/*
 * Checks BiographyList against the presenter file left by the first content update: the row count,
 * the initial-letter headers, the disclosure mark and the tap guard. The same list is checked
 * first signed out, then signed in.
 */
package it.allania.gcsconnectemea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BiographyListTest extends AppTestBase {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPresentersAndOpensBio() {
        // Run first so the content update leaves bio.xml for the list to read; without it the list
        // would be empty.
        startMain();
        BiographyList activity = Robolectric.buildActivity(BiographyList.class).setup().get();
        ListView list = activity.findViewById(R.id.BioList);
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Anna Bianchi", text(row, R.id.NameBio));
        assertEquals("A", text(row, R.id.BiographyHeader));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.BiographyDisclosure).getVisibility());
        // Row 1's name shares the initial "A" with row 0, so its header is hidden; row 2 starts a
        // new letter and shows "C".
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.BiographyHeader).getVisibility());
        assertEquals("C", text(list.getAdapter().getView(2, null, list), R.id.BiographyHeader));

        // Still signed out from the base setup, so a tap starts nothing.
        list.performItemClick(null, 3, 3);
        assertNull(shadowOf(activity).getNextStartedActivity());

        signIn("AB12CD34");
        // getView reads the voucher each time a row is built, so a freshly built row shows the
        // mark after sign-in without restarting the activity.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.BiographyDisclosure).getVisibility());
        list.performItemClick(null, 3, 3);
        Intent bio = shadowOf(activity).getNextStartedActivity();
        assertEquals(Details.class.getName(), bio.getComponent().getClassName());
        assertEquals("David Moss", bio.getStringExtra("id"));
        assertEquals(false, bio.getBooleanExtra("isEventDetail", true));
    }
}
