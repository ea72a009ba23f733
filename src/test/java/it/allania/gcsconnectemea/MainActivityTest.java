package it.allania.gcsconnectemea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {
    @Test
    public void firstResumeRunsDailyUpdate() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals("Content updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("GCS Connect EMEA 2027", ((TextView) activity.findViewById(R.id.TopMenuText)).getText().toString());
        assertNotNull(((ImageButton) activity.findViewById(R.id.ImageView06)).getDrawable());
        for (String f : new String[] {"day1.xml", "day2.xml", "day3.xml", "bio.xml", "map.html", "info.html", "news.html"})
            assertTrue(f, new File(activity.getFilesDir(), f).exists());
        SharedPreferences p = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
        assertEquals(2, p.getInt("iEventDays", 0));
        assertEquals(7, p.getInt("iLastVersionLoaded", 0));
        // the push token was registered with the back end
        assertEquals(Globals.szNotificatorId, server.notifiers.get(Globals.szDeviceId));
    }
}
