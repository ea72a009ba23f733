/*
 * Tests Globals.jsonExecute, which posts name/value pairs to a URL and fills the values of the
 * requested output pairs, and EventManipulator.FillGridWithDay on a hand-written day file. For the
 * failures checked here, an error code is expected in the first output pair's value and a message
 * in the second. A plain HttpServer is used where an answer has to lack a field.
 */
package it.allania.gcsconnectemea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: the back-end call and the day file parser. */
public class GlobalsTest extends AppTestBase {
    /**
     * ConferenceServer answers this URL without the Sponsor name that the first test requests.
     */
    private static final String CONFIGURATION = "https://api.conference.example//GetConfiguration.php";

    /**
     * Builds pairs from alternating names and values; an odd count would throw on the last name.
     */
    private static ArrayList<NameValuePair> pairs(String... namesAndValues) {
        ArrayList<NameValuePair> list = new ArrayList<>();
        for (int i = 0; i < namesAndValues.length; i += 2)
            list.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        return list;
    }

    @Test
    public void jsonExecuteFailureCodes() throws Exception {
        // 52: the answer lacks a requested name
        ArrayList<NameValuePair> out = pairs("EventName", "", "Sponsor", "");
        assertFalse(Globals.jsonExecute(CONFIGURATION, pairs("Method", "GetConfiguration", "VoucherID", "<nd>"), out));
        assertEquals("52", out.get(0).getValue());
        assertTrue(out.get(1).getValue().startsWith("Wrong number of parameters returned."));

        // 100: no server answers
        out = pairs("EventName", "");
        // Nothing listens on localhost port 1, so the connection fails and gives code 100.
        assertFalse(Globals.jsonExecute("https://localhost:1//GetConfiguration.php", pairs("Method", "GetConfiguration"), out));
        assertEquals("100", out.get(0).getValue());
        assertTrue(out.get(1).getValue().startsWith("Seems that there are connection problems with the server."));

        // a status answer without _desc is still refused, and _desc is there for the callers
        HttpServer bare = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        bare.createContext("/", exchange -> {
            byte[] body = "{\"_result\":\"3\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bare.start();
        try {
            // The value 3 comes back in the first pair and the absent _desc is left empty rather
            // than replaced by an error message, yet the call still returns false.
            out = pairs("_result", "", "_desc", "");
            assertFalse(Globals.jsonExecute("http://localhost:" + bare.getAddress().getPort() + "/InstantPoll.php", pairs("method", "Poll"), out));
            assertEquals("3", out.get(0).getValue());
            assertEquals("", out.get(1).getValue());
        } finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            bare.stop(0);
        }
    }

    @Test
    public void dayParserResetsFieldsAndSkipsMissingDays() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Written to the app's private files, where FillGridWithDay reads day files from.
        try (FileOutputStream out = context.openFileOutput("day4.xml", Context.MODE_PRIVATE)) {
            // The second entry has no day, date, session type or room, so any value left over from
            // the first entry would show up in it.
            out.write(("<entries>"
                    + "<entry><day>4</day><date>2027-03-12</date><hours>09:00</hours><session_type>keynote</session_type>"
                    + "<code>K09</code><title>Opening</title><room>Hall</room><peppers>1</peppers></entry>"
                    + "<entry><hours>09:00</hours><code>W09</code><title>Lab</title><peppers>3</peppers></entry>"
                    + "</entries>").getBytes("UTF-8"));
        }
        EventManipulator day = new EventManipulator(context);
        day.FillGridWithDay(4);
        // Both entries are read, even though the second has no day element.
        assertEquals(2, day.eventList.size());
        // nothing is carried over from the entry before
        assertEquals("", day.eventList.get(1).getRoom());
        assertEquals("", day.eventList.get(1).getType());
        assertEquals("W09", day.eventList.get(1).getCode());
        assertEquals(3, day.eventList.get(1).getPeppers());

        // a day out of range, or one without a file, leaves the list as it is
        day.FillGridWithDay(6);
        day.FillGridWithDay(5);
        // Still the two entries from day 4: neither call cleared the list or added to it.
        assertEquals(2, day.eventList.size());
    }
}
