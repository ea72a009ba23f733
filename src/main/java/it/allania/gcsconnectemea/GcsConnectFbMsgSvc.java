/*
 * Handles incoming Firebase messages: the sender and any data payload are only logged, while a
 * notification payload's body is shown on the PushMessage screen.
 */
package it.allania.gcsconnectemea;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class GcsConnectFbMsgSvc extends FirebaseMessagingService {

	private static final String TAG = "ContentValues";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d(TAG, "From: " + remoteMessage.getFrom());

		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			Log.d(TAG, "Message data payload: " + remoteMessage.getData());
		}

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			showNotifierPage(remoteMessage.getNotification().getBody());
			Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
		}

	}

	private void showNotifierPage(String szMessage) {
		Intent i = new Intent(this, PushMessage.class);
		i.putExtra("Message", szMessage);
		// Starting from a service needs a new task; no-history keeps the message page off the back
		// stack once the user leaves it.
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}
}
