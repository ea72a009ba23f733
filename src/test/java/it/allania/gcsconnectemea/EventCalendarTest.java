/*
 * Checks the day screens after the first content update: the tab host builds one tab per event
 * day, each day list shows time headers, codes, pepper icons and session-type icons, and a tap
 * opens Details or InstantPoll, depending on the isCalendar extra, only when online and signed in.
 */
package it.allania.gcsconnectemea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class EventCalendarTest extends AppTestBase {
    @Before
    public void loadContent() {
        // Every test here needs the day files and the settings that the first content update
        // fetches.
        startMain();
    }

    /**
     * Opens one day's list; isCalendar true is the calendar mode, false the rating mode whose taps
     * open polls.
     */
    private static EventCalendar day(int day, boolean calendar) {
        return Robolectric.buildActivity(EventCalendar.class,
                new Intent().putExtra("day", day).putExtra("isCalendar", calendar)).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void oneTabPerEventDay() {
        EventCalendarTab tabs = Robolectric.buildActivity(EventCalendarTab.class,
                new Intent().putExtra("isCalendar", false)).setup().get();
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        // The served content has two event days, so the tabs stop at tab2.
        assertNotNull(shadowOf(host).getSpecByTag("tab2"));
        assertNull(shadowOf(host).getSpecByTag("tab3"));
        Intent day2 = shadowOf(shadowOf(host).getSpecByTag("tab2")).getContentAsIntent();
        assertEquals(2, day2.getIntExtra("day", 0));
        assertEquals(false, day2.getBooleanExtra("isCalendar", true));
        // With isCalendar false the title reads "Rate Session".
        assertEquals("Rate Session", text(tabs.getWindow().getDecorView(), R.id.TopMenuText));
    }

    @Test
    public void dayRowsShowHeadersPeppersCodeAndIcon() throws Exception {
        ListView list = day(1, true).findViewById(R.id.EventList);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The first row of a day shows date and time; a later row with the same time hides its
        // header (row 1), and one with a new time shows only the time (row 2, "10:30").
        assertEquals("2027-03-09   09:00", text(row, R.id.eventHeader));
        assertEquals("K01 - Main Hall", text(row, R.id.eventCode));
        assertEquals(View.GONE, row.findViewById(R.id.icnPepper3).getVisibility());
        // Row 0 has the fourth pepper image visible and the third hidden; row 1 below has the
        // second visible and the first hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.icnPepper4).getVisibility());
        // The type icon arrives through a posted result; idle puts it in the row's ImageView
        // before its width is read.
        idle();
        Bitmap icon = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.eventType)).getDrawable()).getBitmap();
        assertEquals(32, icon.getWidth());

        row = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.eventHeader).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.icnPepper2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.icnPepper1).getVisibility());
        assertEquals("Carla Duarte, Alan Reed", text(row, R.id.eventPresenters));

        row = list.getAdapter().getView(2, null, list);
        assertEquals("10:30", text(row, R.id.eventHeader));
        assertEquals("", text(row, R.id.eventCode));
        // Row 2 has no code and no disclosure mark; it is the row whose tap below starts nothing.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.eventDisclosure).getVisibility());

        // the icon is kept: a cached copy is used from then on
        File cached = new File(list.getContext().getFilesDir(), "INT_IconsApp_keynote");
        // A 2 x 2 PNG under the cached name; the row built next must show it instead of the
        // 32-pixel download, which its width of 2 proves.
        try (FileOutputStream out = new FileOutputStream(cached)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        row = list.getAdapter().getView(0, null, list);
        idle();
        assertEquals(2, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.eventType)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void tapOpensDetailOnlyOnlineAndSignedIn() {
        EventCalendar activity = day(1, true);
        ListView list = activity.findViewById(R.id.EventList);
        // signed in but offline, then online but not signed in: nothing opens
        signIn("AB12CD34");
        Globals.bIsOnline = false;
        // Position 1 is W01 in the day 1 list; signed in but offline, the tap starts nothing.
        list.performItemClick(null, 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Globals.bIsOnline = true;
        // "<nd>" is not 8 characters, so it counts as signed out even when online.
        Globals.szVoucherCode = "<nd>";
        list.performItemClick(null, 1, 1);
        assertNull(shadowOf(activity).getNextStartedActivity());

        signIn("AB12CD34");
        // Row 2 has no session code, so even online and signed in its tap starts nothing.
        list.performItemClick(null, 2, 2);
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Details.class.getName(), detail.getComponent().getClassName());
        assertEquals("W01", detail.getStringExtra("id"));

        EventCalendar rating = day(2, false);
        ((ListView) rating.findViewById(R.id.EventList)).performItemClick(null, 1, 1);
        // In rating mode the tap starts InstantPoll instead of Details, passing the session code
        // and the day number.
        Intent poll = shadowOf(rating).getNextStartedActivity();
        assertEquals(InstantPoll.class.getName(), poll.getComponent().getClassName());
        assertEquals("W02", poll.getStringExtra("id"));
        assertEquals(2, poll.getIntExtra("session_day", 0));
    }
}
