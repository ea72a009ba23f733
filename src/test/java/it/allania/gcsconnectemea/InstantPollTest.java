/*
 * Drives the instant-poll rating screen through Robolectric and checks two outcomes. Rated answers
 * sent with Send reach the test server, and an unknown session shows a message and then closes.
 * Before each test, setup starts the home screen, signs in with one voucher and adds that voucher
 * to the server's redeemed map. Every poll screen is built only after this setup has run.
 */
package it.allania.gcsconnectemea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class InstantPollTest extends AppTestBase {
    @Before
    public void redeemed() {
        startMain();
        signIn("AB12CD34");
        // Adds the signed-in voucher to the test server's redeemed map with an empty field map.
        server.redeemed.put("AB12CD34", new HashMap<>());
    }

    /**
     * Passes the two extras the screen reads, "id" and "session_day". setup() then takes the
     * activity through create, start and resume.
     */
    private static InstantPoll open(String id, int day) {
        return Robolectric.buildActivity(InstantPoll.class,
                new Intent().putExtra("id", id).putExtra("session_day", day)).setup().get();
    }

    @Test
    public void ratingsReachTheServer() {
        InstantPoll poll = open("w02", 2);
        // The lowercase id "w02" still appears as W02, together with its day, in the title.
        assertEquals("W02 - Field service tools (Day 2)", ((TextView) poll.findViewById(R.id.trsDescription)).getText().toString());
        ((RatingBar) poll.findViewById(R.id.rrs_01)).setRating(4);
        ((RatingBar) poll.findViewById(R.id.rrs_04)).setRating(2);
        ((EditText) poll.findViewById(R.id.ers_05)).setText("Useful ");
        poll.findViewById(R.id.brsSend).performClick();
        idle();
        assertEquals("Thank you for rating w02.", ShadowToast.getTextOfLatestToast());
        assertTrue(poll.isFinishing());
        // Ratings are keyed by voucher, upper-cased session id and day, joined with slashes.
        // rrs_02 was never set, so Rate02 arrives as "0", and the trailing space of the comment is
        // trimmed.
        Map<String, String> sent = server.ratings.get("AB12CD34/W02/2");
        assertEquals("4", sent.get("Rate01"));
        assertEquals("0", sent.get("Rate02"));
        assertEquals("2", sent.get("Rate04"));
        assertEquals("Useful", sent.get("Comment"));
    }

    @Test
    public void unknownSessionClosesAfterMessage() {
        // W02 is valid on day 2 but not on day 1, so the screen opens with the error dialog
        // instead of the form.
        InstantPoll poll = open("W02", 1);
        assertEquals("The event doesn't exist.", dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(poll.isFinishing());
    }
}
