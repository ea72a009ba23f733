/*
 * Shows one event day as a list and opens a detail or rating screen for a tapped session. onCreate
 * reads the day and mode from the intent, has EventManipulator load that day's entries into its
 * eventList, and hands that same list to MyListAdapter. The adapter fills each row and starts a
 * CallLoadIcons task that loads the row's type icon from local storage or the web in the
 * background. The click listener re-reads eventList by position to pick the session code to pass
 * on.
 */
package it.allania.gcsconnectemea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class EventCalendar extends Activity {

	/**
	 * Day number from the "day" extra, 1 by default; it picks which day file EventManipulator
	 * loads and is passed on as session_day to the poll screen.
	 */
	int iDay = 1;
	/**
	 * True shows peppers and room and links rows to details; false, from the isCalendar extra,
	 * shows codes only and opens the instant poll.
	 */
	boolean bCalendar = true;
	
	private EventManipulator myEvMan = new EventManipulator(this);
		
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_list);

		this.iDay = getIntent().getIntExtra("day", 1);
		this.bCalendar = getIntent().getBooleanExtra("isCalendar", true);
		
		this.myEvMan.FillGridWithDay(this.iDay);

		ListView myLV = (ListView) findViewById(R.id.EventList);
		// The adapter holds the same list object the click handler indexes, so a row position maps
		// straight to its event.
		myLV.setAdapter(new MyListAdapter(this.myEvMan.eventList, this));
		
		myLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Taps do nothing offline or unless the voucher code is exactly 8 characters, the
				// same check that hides the disclosure arrow in getView.
				if(!Globals.bIsOnline) return;
				if(Globals.szVoucherCode.length() != 8) return;
				// Only rows with a non-blank code and a type not starting with "_" open a screen;
				// the adapter shows "_" types as bare rows.
				if( (!EventCalendar.this.myEvMan.eventList.get(position).getCode().trim().equals("")) &&
						(!EventCalendar.this.myEvMan.eventList.get(position).getType().trim().toLowerCase().startsWith("_"))) {

					if(EventCalendar.this.bCalendar) {
						Intent iEvtDetail = new Intent(getApplicationContext(), Details.class);
						iEvtDetail.putExtra("id", EventCalendar.this.myEvMan.eventList.get(position).getCode());
						iEvtDetail.putExtra("isEventDetail", true);
						startActivity(iEvtDetail);
					}
					else {
						Intent iInstantPoll = new Intent(getApplicationContext(), InstantPoll.class);
						iInstantPoll.putExtra("id", EventCalendar.this.myEvMan.eventList.get(position).getCode());
						iInstantPoll.putExtra("session_day", EventCalendar.this.iDay);
						startActivity(iInstantPoll);
					}
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Loads one row's type icon off the UI thread, caching it in app storage under "INT_IconsApp_"
	 * plus the type, so each type is fetched once and then read from disk.
	 */
	private class CallLoadIcons extends AsyncTask<Void, Void, Void> {

		private String szUrlIcon = "";
		private String szDestFileName = "";
		private ImageView myImageView;
		private Bitmap bmIcon;

		CallLoadIcons(String szurlIcon, String szDestFileName, ImageView myImView) {
			this.szUrlIcon = szurlIcon; 
			this.szDestFileName = "INT_IconsApp_" + szDestFileName;
			this.myImageView = myImView;
			// The row's view remembers its latest task, so a recycled row takes only its own icon.
			myImView.setTag(this);
		}

		@Override
		protected Void doInBackground(Void... myNothing) {
			// Uses the cached icon if present, otherwise downloads it first
			try {
				FileInputStream fis = EventCalendar.this.getApplicationContext().openFileInput(szDestFileName);
				bmIcon = BitmapFactory.decodeStream(fis);
				fis.close();
				Log.d(getString(R.string.app_name), "Icon found and loaded locally.");
				
			} catch (FileNotFoundException e) {
				Log.d(EventCalendar.this.getString(R.string.app_name), "Icon not found. Loading from the Web...");
				
				// On a miss the file is fetched into app storage and read back the same way; if
				// any step fails, bmIcon stays null and the row's icon is cleared.
				Globals.CopyBinaryFileFromSiteToLocalContext(EventCalendar.this.getApplicationContext(), this.szUrlIcon, this.szDestFileName);
				
				try {
					Log.d(EventCalendar.this.getString(R.string.app_name), "Icon loaded from the Web. Retrieving it locally.");
					FileInputStream fis = EventCalendar.this.getApplicationContext().openFileInput(szDestFileName);
					bmIcon = BitmapFactory.decodeStream(fis);
					fis.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread; a view recycled for another row by now is left to that row's task.
			if (myImageView.getTag() == this)
				myImageView.setImageBitmap(bmIcon);
		}


	}

	public class MyListAdapter extends BaseAdapter {
		private ArrayList<EventManipulator.Event> _data;
		Context _c;

		MyListAdapter (ArrayList<EventManipulator.Event> data, Context c){
			_data = data; 
			_c = c;
		}
		public int getCount() {
			return _data.size();
		}
		public Object getItem(int position) {
			return _data.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Rows are recycled through convertView, so every visibility and text is set again on each
		 * call; skipping a reset would carry over the previous row's state.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)_c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.event_list_element, null);
			}
			
			// A new icon task starts on every bind; the tag set in its constructor lets only the
			// latest one paint this ImageView.
			ImageView Type = (ImageView)v.findViewById(R.id.eventType);
			
			TextView szTitle = (TextView)v.findViewById(R.id.eventTitle);
			TextView szPresenters = (TextView)v.findViewById(R.id.eventPresenters);
			TextView szCode = (TextView)v.findViewById(R.id.eventCode);
			TextView szHeader = (TextView)v.findViewById(R.id.eventHeader);
			TextView szEventDisclosure = (TextView)v.findViewById(R.id.eventDisclosure);

			RelativeLayout myRl = (RelativeLayout)v.findViewById(R.id.rlRowColor);  
			
			szHeader.setVisibility(TextView.VISIBLE);
			myRl.setVisibility(TextView.VISIBLE);

			szEventDisclosure.setVisibility(TextView.VISIBLE);			

			//Reads informations
			EventManipulator.Event evt = _data.get(position);

			// Load icons 
			new CallLoadIcons("https://media.event-host.example/IconsMobileApp/" + evt.getType().trim(), evt.getType().trim(), Type).execute();
			
			szTitle.setText(evt.getTitle());
			
			// EventManipulator leaves the header blank when the hours match the previous entry, so
			// the header line is removed for that row.
			if(evt.getHeaderSessionHr().trim().equals(""))
				szHeader.setVisibility(TextView.GONE);
			else {
				szHeader.setText(evt.getHeaderSessionHr());
				szHeader.setVisibility(TextView.VISIBLE);
			}
				
			ImageView myImView1 = (ImageView)v.findViewById(R.id.icnPepper1);
			ImageView myImView2 = (ImageView)v.findViewById(R.id.icnPepper2);
			ImageView myImView3 = (ImageView)v.findViewById(R.id.icnPepper3);
			ImageView myImView4 = (ImageView)v.findViewById(R.id.icnPepper4);
			// All four pepper icons start hidden; only the calendar branch below reveals any.
			myImView1.setVisibility(View.GONE);
			myImView2.setVisibility(View.GONE);
			myImView3.setVisibility(View.GONE);
			myImView4.setVisibility(View.GONE);
			
			if(!(Globals.szVoucherCode.length() == 8))
				szEventDisclosure.setVisibility(TextView.INVISIBLE);
			
			// Types starting with "_" keep their title and header but get blank code and
			// presenters and no disclosure arrow.
			if(evt.getType().trim().toLowerCase().startsWith("_")) {
				szCode.setText("");
				szPresenters.setText("");
				szEventDisclosure.setVisibility(TextView.INVISIBLE);
			}
			else {
				//If it's in the calendar
				if(EventCalendar.this.bCalendar == true) {
					// Cases fall through, so a count reveals that many icons from the last one up:
					// 2 shows icons 3 and 4. Counts outside 0–4 match no case and show none.
					switch(evt.getPeppers()) {
					case 4:
						myImView1.setVisibility(View.VISIBLE);
					case 3:						
						myImView2.setVisibility(View.VISIBLE);
					case 2:
						myImView3.setVisibility(View.VISIBLE);
					case 1:
						myImView4.setVisibility(View.VISIBLE);
					case 0:
						break;
					}

					//Shows code and room (if any)
					if(evt.getCode().trim().equals(""))
						szCode.setText(evt.getRoom());
					else
						szCode.setText(evt.getCode() + " - " + evt.getRoom());					
				}
				else
					szCode.setText(evt.getCode());
				
				szPresenters.setText(evt.getPresenters());
			}
			
			return v;
		}
	}

}
