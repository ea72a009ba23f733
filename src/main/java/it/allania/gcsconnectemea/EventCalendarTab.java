/*
 * Builds the tabbed day picker that hosts one EventCalendar per event day. onCreate reads the
 * isCalendar mode, then adds up to five tabs, each started by an intent carrying its day number
 * and that mode, according to Globals.iEventDays. It then selects the first tab, wires the
 * top-left image to close the screen and sets the title for calendar or rating mode.
 */
package it.allania.gcsconnectemea;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

public class EventCalendarTab extends TabActivity {

	boolean bCalendar = true;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_calendar_tab);

		// Passed unchanged to every day tab so they all run in the same mode.
		bCalendar = getIntent().getBooleanExtra("isCalendar", true);

		try {
			TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);

			// Day #1
			if(Globals.iEventDays >= 1) {
				Intent intent1 = new Intent().setClass(this, EventCalendar.class);
				intent1.putExtra("day", 1);
				intent1.putExtra("isCalendar", bCalendar);

				TabHost.TabSpec spec1 = tabHost.newTabSpec("tab1");
				// Above API 10 the tab shows only its icon with a null label; on API 10 and below
				// it also gets a text label.
				if (Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1)
					spec1.setIndicator(null, getResources().getDrawable(R.drawable.ic_tb_day1));			
				else
					spec1.setIndicator("1st day", getResources().getDrawable(R.drawable.ic_tb_day1));

				spec1.setContent(intent1);

				tabHost.addTab(spec1);
			}

			// Day #2
			if(Globals.iEventDays >= 2) {
				Intent intent2 = new Intent().setClass(this, EventCalendar.class);
				intent2.putExtra("day", 2);
				intent2.putExtra("isCalendar", bCalendar);

				TabHost.TabSpec spec2 = tabHost.newTabSpec("tab2");
				if (Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1)
					spec2.setIndicator(null, getResources().getDrawable(R.drawable.ic_tb_day2));
				else
					spec2.setIndicator("2nd day", getResources().getDrawable(R.drawable.ic_tb_day2));

				spec2.setContent(intent2);

				tabHost.addTab(spec2);
			}

			// Day #3
			if(Globals.iEventDays >= 3) {
				Intent intent3 = new Intent().setClass(this, EventCalendar.class);
				intent3.putExtra("day", 3);
				intent3.putExtra("isCalendar", bCalendar);

				TabHost.TabSpec spec3 = tabHost.newTabSpec("tab3");
				if (Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1)
					spec3.setIndicator(null, getResources().getDrawable(R.drawable.ic_tb_day3));
				else
					spec3.setIndicator("3rd day", getResources().getDrawable(R.drawable.ic_tb_day3));

				spec3.setContent(intent3);


				tabHost.addTab(spec3);
			}

			// Day #4
			if(Globals.iEventDays >= 4) {
				Intent intent4 = new Intent().setClass(this, EventCalendar.class);
				intent4.putExtra("day", 4);
				intent4.putExtra("isCalendar", bCalendar);

				TabHost.TabSpec spec4 = tabHost.newTabSpec("tab4");
				if (Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1)
					spec4.setIndicator(null, getResources().getDrawable(R.drawable.ic_tb_day4));
				else
					spec4.setIndicator("4th day", getResources().getDrawable(R.drawable.ic_tb_day4));

				spec4.setContent(intent4);


				tabHost.addTab(spec4);
			}

			// Day #5
			if(Globals.iEventDays >= 5) {
				Intent intent5 = new Intent().setClass(this, EventCalendar.class);
				intent5.putExtra("day", 5);			
				intent5.putExtra("isCalendar", bCalendar);

				TabHost.TabSpec spec5 = tabHost.newTabSpec("tab5");
				if (Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1)
					spec5.setIndicator(null, getResources().getDrawable(R.drawable.ic_tb_day5));
				else
					spec5.setIndicator("5th day", getResources().getDrawable(R.drawable.ic_tb_day5));

				spec5.setContent(intent5);


				tabHost.addTab(spec5);
			}
			// Opens on the first day whatever the number of tabs.
			tabHost.setCurrentTabByTag("tab1");
		}
		catch(Exception e) {
			// A failure here is only logged, keeping any tabs added before it; the close button
			// and title below are still set up.
			Log.d("Muggito", "---- ERROR IN CREATING ACTIVITY ----");
			e.printStackTrace();
		}

		findViewById(R.id.TopMenuImgOpenLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});	

		// Changes (possibly) the top title
		if(bCalendar)
			((TextView)findViewById(R.id.TopMenuText)).setText("Event Calendar");
		else
			((TextView)findViewById(R.id.TopMenuText)).setText("Rate Session");

	}
}
