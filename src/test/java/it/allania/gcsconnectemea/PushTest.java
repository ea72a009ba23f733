/*
 * Exercises the two Firebase services. A data-only message starts nothing, while a message with a
 * body starts PushMessage showing that text. PushMessage's OK button closes it and sets
 * Globals.gActExec to 3, so the home screen refreshes on its next resume. A token refresh copies
 * the current Firebase token into Globals.szNotificatorId.
 */
package it.allania.gcsconnectemea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTestBase {
    @Test
    public void notificationShowsMessageAndOkAsksForRefresh() {
        GcsConnectFbMsgSvc service = Robolectric.setupService(GcsConnectFbMsgSvc.class);

        service.onMessageReceived(new RemoteMessage("server", Collections.singletonMap("kind", "sync"), null));
        // A message with only a data payload and no body opens no screen.
        assertNull(shadowOf(service).getNextStartedActivity());

        service.onMessageReceived(new RemoteMessage("server", Collections.<String, String>emptyMap(), "Keynote moved to 09:30"));
        Intent shown = shadowOf(service).getNextStartedActivity();
        assertEquals(PushMessage.class.getName(), shown.getComponent().getClassName());
        PushMessage message = Robolectric.buildActivity(PushMessage.class, shown).setup().get();
        assertEquals("Keynote moved to 09:30", ((TextView) message.findViewById(R.id.tvMessage)).getText().toString());

        message.findViewById(R.id.button1).performClick();
        assertTrue(message.isFinishing());
        // the home screen's next resume runs the full refresh (MainActivityTest)
        assertEquals(3, Globals.gActExec);
    }

    @Test
    public void refreshedTokenIsKept() {
        // The placeholder is set first, so the assertion can only pass if onTokenRefresh replaced
        // it.
        Globals.szNotificatorId = "<nd>";
        Robolectric.setupService(GcsConnectFbInstSvc.class).onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Globals.szNotificatorId);
    }
}
