/*
 * Shows a rating form for one session and sends four star ratings plus a comment to the poll
 * server in the background. onCreate reads the session id and day from the launching intent, loads
 * that day's events, and reveals the description and presenter only when an event code matches;
 * otherwise a dialog closes the screen. OnOk opens a progress dialog that onPostExecute dismisses
 * once the server's _result is known: 0 shows a toast and finishes, any other value shows _desc in
 * a dialog whose OK also finishes the activity.
 */
package it.allania.gcsconnectemea;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InstantPoll extends Activity {
	
	private String szSessionId;
	private int iSessionDay;
	
	private ProgressDialog		progDlg;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    	{
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.instant_poll);
        
		// Description and presenter stay hidden unless the search below finds the session.
		TextView myTV = (TextView) findViewById(R.id.trsDescription);
		myTV.setVisibility(View.GONE);
		myTV = (TextView) findViewById(R.id.trsPresenter);
		myTV.setVisibility(View.GONE);

        // Swipe gestures support
        ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(this);
        
        // Both layouts share one detector, so a swipe is caught over either area.
        findViewById( R.id.LowestRelativeLayout ).setOnTouchListener(activitySwipeDetector);
        findViewById( R.id.LowestLinearLayout ).setOnTouchListener(activitySwipeDetector);
        
        Intent intent = getIntent();
        szSessionId = intent.getStringExtra("id");
        // The day falls back to 0 when the intent carries no "session_day" extra.
        iSessionDay = intent.getIntExtra("session_day", 0);

        // Load the events of the session's day
        EventManipulator myEvMan = new EventManipulator(this);
    	
        myEvMan.FillGridWithDay(iSessionDay);
        
		// Populate the top menu Text
        TextView myTextView = (TextView) findViewById(R.id.TopMenuText);
		myTextView.setText("Please Rate Session");
		// Top Menu Icons
		findViewById(R.id.TopMenuImgOpenLeft).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}});	

		// Search the event
		boolean bNotfoundEvent = true;
		EventManipulator.Event myEvt;
		// Both codes are upper-cased before comparing, so "ab12" matches "AB12"; the first match
		// wins and the loop stops.
		for (int n = 0; n < myEvMan.eventList.size(); n++)
			{
			myEvt = myEvMan.eventList.get(n);

			if (myEvt.getCode().toUpperCase().equals(szSessionId.toUpperCase()))
				{
				bNotfoundEvent = false;

				myTV = (TextView) findViewById(R.id.trsDescription);
				myTV.setText(String.format("%s - %s (Day %d)", myEvt.getCode(), myEvt.getTitle(), iSessionDay));
				myTV.setVisibility(View.VISIBLE);
				myTV = (TextView) findViewById(R.id.trsPresenter);
				myTV.setText(myEvt.getPresenters());
				myTV.setVisibility(View.VISIBLE);
				break;
				}
			}

		// Passing this activity as the one to close makes the dialog's OK button finish the
		// screen.
		if (bNotfoundEvent)
			Globals.msgbox(InstantPoll.this, "", "The event doesn't exist.", true, this);
		}

	public void OnCancel(View v)
		{
		finish();
		}

	public void OnOk(View v)
		{
		// Show progress dialog
		progDlg = ProgressDialog.show(this, "", "Sending your ratings...", true);
		
		// Send datas to Server
		int Rate1 = (int) ((RatingBar) findViewById(R.id.rrs_01)).getRating();
		// getRating returns a float and the cast truncates, so 3.5 stars is sent as 3.
		int Rate2 = (int) ((RatingBar) findViewById(R.id.rrs_02)).getRating();
		int Rate3 = (int) ((RatingBar) findViewById(R.id.rrs_03)).getRating();
		int Rate4 = (int) ((RatingBar) findViewById(R.id.rrs_04)).getRating();
		String Comment = ((EditText) findViewById(R.id.ers_05)).getText().toString().trim();

		// The request runs off the UI thread; the progress dialog opened above is dismissed in
		// onPostExecute.
		new CallRateService(szSessionId, iSessionDay,
												Rate1, Rate2, Rate3, Rate4, Comment).execute();
		}
	
	/**
	 * Carries values read on the UI thread into the background request and brings the server's
	 * description back for onPostExecute.
	 */
	private class CallRateService extends AsyncTask<Void, Void, Integer>
		{
		// parms passed
		private String							szSession;
		private int									iDay;
		private int									iRate1;
		private int									iRate2;
		private int									iRate3;
		private int									iRate4;
		private int									iRate5;
		private String							szComment;
		// parm returned
		private String							szResult;
		
		CallRateService(String szSession, int iDay,
									  int iRate1, int iRate2, int iRate3, int iRate4, String szComment)
			{
			this.szSession = szSession;
			this.iDay = iDay;
			this.iRate1 = iRate1;
			this.iRate2 = iRate2;
			this.iRate3 = iRate3;
			this.iRate4 = iRate4;
			// Rate05 is always sent as 0, since only four rating bars are read.
			this.iRate5 = 0;
			this.szComment = szComment;
			}
		
		@Override
		protected Integer doInBackground(Void... myNothing)
			{
			ArrayList<NameValuePair> InputParms = new ArrayList<NameValuePair>();
			InputParms.add( new BasicNameValuePair("method", "Poll") );
			InputParms.add( new BasicNameValuePair("VoucherID", Globals.szVoucherCode) );
			InputParms.add( new BasicNameValuePair("DeviceID", Globals.szDeviceId) );
			InputParms.add( new BasicNameValuePair("PresentationID", szSession) );
			// neAsSpace turns an empty value into a single space; numbers never give an empty
			// string, so only Comment can become " ".
			InputParms.add( new BasicNameValuePair("Day", Globals.neAsSpace(String.valueOf(iDay))) );
			InputParms.add( new BasicNameValuePair("Rate01", Globals.neAsSpace(String.valueOf(iRate1))) );
			InputParms.add( new BasicNameValuePair("Rate02", Globals.neAsSpace(String.valueOf(iRate2))) );
			InputParms.add( new BasicNameValuePair("Rate03", Globals.neAsSpace(String.valueOf(iRate3))) );
			InputParms.add( new BasicNameValuePair("Rate04", Globals.neAsSpace(String.valueOf(iRate4))) );
			InputParms.add( new BasicNameValuePair("Rate05", Globals.neAsSpace(String.valueOf(iRate5))) );
			InputParms.add( new BasicNameValuePair("Comment", Globals.neAsSpace(szComment)) );
			
			ArrayList<NameValuePair> OutputParms = new ArrayList<NameValuePair>();
			// Seeding both names keeps index 0 as _result and index 1 as _desc: jsonExecute either
			// fills these names from the answer or replaces the list with the same two pairs in
			// that order.
			OutputParms.add( new BasicNameValuePair("_result", "") );
			OutputParms.add( new BasicNameValuePair("_desc", "") );
			
			Globals.jsonExecute("https://poll-server.example//InstantPoll.php", InputParms, OutputParms);
			
			// Receive the response from the server
			String szValueRead = OutputParms.get(0).getValue().trim();
			// A result of "0" means success; jsonExecute itself reports 52 for missing fields and
			// 100 for connection failures.
			int iRet = Integer.parseInt(szValueRead);
    	szResult = OutputParms.get(1).getValue().trim();

			return iRet;
			}
		
		@Override
		protected void onPostExecute(Integer iResult)
			{
			
			progDlg.dismiss();

			if (iResult == 0)
				{
				Toast.makeText(getApplicationContext(), szResult, Toast.LENGTH_LONG).show();
				finish();
				}

			else
				{
				// A non-zero result shows the server's description, and OK also finishes the
				// activity.
				Globals.msgbox(InstantPoll.this, "", szResult, false, InstantPoll.this);
	  		}
			}
		}
}
