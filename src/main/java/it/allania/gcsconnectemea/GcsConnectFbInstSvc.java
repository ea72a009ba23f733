/*
 * On each Firebase token refresh, stores the new token in Globals.szNotificatorId for the rest of
 * the app and logs it.
 */
package it.allania.gcsconnectemea;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class GcsConnectFbInstSvc extends FirebaseInstanceIdService {

	private static final String TAG = "ContentValues";

	@Override
	public void onTokenRefresh() {
		// Get updated InstanceID token.
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		Globals.szNotificatorId = refreshedToken;
		Log.d(TAG, "Refreshed token: " + refreshedToken);
	}

}
