/*
 * Covers the left side menu. The top-left image shows the menu, and choosing an item hides it and
 * starts that item's screen with its extras and flags. Some web pages require sign-in. Map and
 * link items start view intents built from the event's configuration.
 */
package it.allania.gcsconnectemea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SideMenuTest extends AppTestBase {
    /**
     * Home screen controller, created fresh before each test.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void start() {
        main = startMain();
    }

    private Intent choose(String item) {
        menuItem(main.get(), item).performClick();
        // getNextStartedActivity removes the intent it returns. Each call therefore sees only what
        // this item started, or null when nothing started.
        return shadowOf(main.get()).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Opens the page the intent names and gives its title and the address its WebView loads. */
    private static String page(Class<? extends Activity> screen, Intent intent) {
        // setup() runs the full lifecycle so the title and the WebView load are in place. The
        // result joins the title and the URL with a space.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.TopMenuText)).getText() + " "
                + shadowOf((WebView) activity.findViewById(R.id.wvInfo)).getLastLoadedUrl();
    }

    @Test
    public void topLeftImageOpensMenuAndItemsStartTheirScreens() {
        View home = menuItem(main.get(), "Home");
        // Menu items are in the layout but stay hidden until the menu opens.
        assertFalse(home.isShown());
        main.get().findViewById(R.id.TopMenuImgOpenLeft).performClick();
        assertTrue(home.isShown());

        Intent calendar = choose("Event Calendar");
        assertEquals(EventCalendarTab.class.getName(), target(calendar));
        assertTrue(calendar.getBooleanExtra("isCalendar", false));
        // The flags are compared exactly, so FLAG_ACTIVITY_SINGLE_TOP must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, calendar.getFlags());
        assertFalse(home.isShown());

        // Rate Session targets the same screen with isCalendar false. The default of true proves
        // the extra is actually set.
        assertFalse(choose("Rate Session").getBooleanExtra("isCalendar", true));
        assertEquals(BiographyList.class.getName(), target(choose("Presenter's bio")));
        Intent again = choose("Home");
        assertEquals(MainActivity.class.getName(), target(again));
        // Home restarts MainActivity without keeping it in history.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP, again.getFlags());
        assertEquals(SignIn.class.getName(), target(choose("Sign In")));
    }

    @Test
    public void webPagesOpenWithTheSignedInChecks() {
        String files = "file://" + main.get().getFilesDir().getAbsolutePath();
        // Signed out, Event Map and PhotoConnect site start nothing. Useful Info needs no sign-in
        // and loads info.html from the files directory.
        assertNull(choose("Event Map"));
        assertEquals(SIGN_IN_FIRST, dialogMessage());
        assertNull(choose("PhotoConnect site"));
        assertEquals("Useful Information " + files + "/info.html", page(WebInfo.class, choose("Useful Info")));

        signIn("AB12CD34");
        assertEquals("Event Map " + files + "/map.html", page(EventMap.class, choose("Event Map")));
        // Once signed in, PhotoConnect site loads a remote page rather than a local file.
        assertEquals("PhotoConnect Posts https://api.conference.example/PhotoConnect.html",
                page(WebInfo.class, choose("PhotoConnect site")));
    }

    @Test
    public void mapAndLinkIntentsCarryTheConfiguration() {
        Intent geo = choose("Location Map");
        assertEquals("geo:44.4056,8.9463?q=Grand%20Harbour%20Hotel", geo.getDataString());
        // The geo intent is pinned to the Google Maps package. The car and walk links differ only
        // in dirflg, d or w.
        assertEquals("com.google.android.apps.maps", geo.getPackage());
        assertEquals("http://maps.google.com/maps?daddr=44.4056,8.9463&dirflg=d", choose("Reach Hotel by car").getDataString());
        assertEquals("http://maps.google.com/maps?daddr=44.4056,8.9463&dirflg=w", choose("Reach Hotel by walk").getDataString());
        assertEquals("https://twitter.example/gcsconnectemea", choose("Twitter").getDataString());
    }
}
