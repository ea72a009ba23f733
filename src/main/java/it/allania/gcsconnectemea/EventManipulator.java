/*
 * Loads one day's schedule from a dayN.xml file in app storage into a list of Event rows.
 * FillGridWithDay opens the file for day 1 to 5 and pull-parses it, keeping the text of each field
 * tag in local strings. A "peppers" tag closes an entry: an Event is built with a header that
 * shows the date and hours on the first entry and afterwards only changed hours, and the locals
 * are reset. Parse errors are logged and leave the events read so far.
 */
package it.allania.gcsconnectemea;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EventManipulator {

	/**
	 * Filled by FillGridWithDay and read directly by the list screen; it is appended to and never
	 * cleared, so a second call adds the day's events again.
	 */
	public ArrayList<Event> eventList = new ArrayList<Event>();
	private Context dCtx = null;

	EventManipulator(Context ctx) {
		dCtx = ctx;
	}

	public void FillGridWithDay(int iDay) {

		if(this.dCtx != null) {
			FileInputStream fis = null;
			try {

				String pTagName = "";
				String szTagName = "";
				
				String szDate = "";

				String szHours = "";

				String szType = "";
				String szTitle = "";
				String szPresenters = "";
				String szCode = "";
				String szRoom = "";

				String szPeppers = "";
				
				boolean bDatePrinted = false;
				String szOldHours = "";

				// Only days 1 to 5 map to a file; any other value returns with the list untouched.
				switch(iDay) {
				case 1:
					fis = this.dCtx.openFileInput("day1.xml");
					break;
				case 2:
					fis = this.dCtx.openFileInput("day2.xml");
					break;
				case 3:
					fis = this.dCtx.openFileInput("day3.xml");
					break;
				case 4:
					fis = this.dCtx.openFileInput("day4.xml");
					break;
				case 5:
					fis = this.dCtx.openFileInput("day5.xml");
					break;
				default:
					return;
				}

				InputStreamReader mysr = new InputStreamReader(fis);

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();			 

				//input xml file
				xpp.setInput(mysr);

				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						pTagName = xpp.getName();
						// The wrapping tags are only logged; any other start tag becomes the field
						// name that the next text event fills.
						if (pTagName.equalsIgnoreCase("entries")) {
							Log.d(this.dCtx.getString(R.string.app_name), "1.Entries found");
						}
						else if(pTagName.equalsIgnoreCase("entry")) {
							Log.d(this.dCtx.getString(R.string.app_name), "2.Entry found");
						}
						else {
							szTagName = pTagName.toLowerCase().trim();
						}
					}
					else if (eventType == XmlPullParser.TEXT) {
						// Text under a "day" tag is ignored, and unknown tags fall through every
						// branch.
						if(!szTagName.equals("day")){
							if(szTagName.equals("date"))
								szDate = xpp.getText().trim();
							else if(szTagName.equals("hours"))
								szHours = xpp.getText().trim();
							else if(szTagName.equals("session_type"))
								szType = xpp.getText().trim();
							else if(szTagName.equals("code"))
								szCode = xpp.getText().trim();
							else if(szTagName.equals("title"))
								szTitle = xpp.getText().trim();
							else if(szTagName.equals("presenters"))
								szPresenters = xpp.getText().trim();
							else if(szTagName.equals("room"))
								szRoom = xpp.getText().trim();
							else if(szTagName.equals("peppers")) {
								szPeppers = xpp.getText().trim();
								
								// "peppers" closes the entry: date and hours header only on change
								String szHeader = "";
								if(!bDatePrinted) {
									szOldHours = szHours;
									szHeader = szDate + "   " + szHours;
									bDatePrinted = true;
								}
								else {
									// For hours 09:00, 09:00 and 10:30 the headers are the date
									// plus "   09:00", then "", then "10:30".
									if(!szHours.equals(szOldHours)) {
										szOldHours = szHours;
										szHeader = szHours;
									}
								}
								// A non-numeric peppers text throws here; the catch below then
								// ends parsing and keeps the events already added.
								this.eventList.add(new Event(szHeader, szType, szTitle, szPresenters, szCode, szRoom, Integer.parseInt(szPeppers)));
								szDate = "";
								szHours = "";
								szType = "";
								szTitle = "";
								szPresenters = "";
								szCode = "";
								szRoom = "";
								szPeppers = "";
							}
						}
						// Clearing the name after each text event means only the first text after
						// a start tag counts, so whitespace after an end tag cannot overwrite a
						// field.
						szTagName = "";
					}

					//Go ahead
					eventType = xpp.next();
				}
				//End xml file

				mysr.close();
				fis.close();

			 } 
			catch (Exception e) {
				String szApp= e.getMessage() + e.toString();
				Log.d(this.dCtx.getString(R.string.app_name), szApp);
			}
			finally {
				// A parse error skips the closes above, so the file is released here as well.
				try { if(fis != null) fis.close(); } catch (Exception e) { }
			}
		}
	}

	/**
	 * One session row; its header is empty when it repeats the previous entry's hours.
	 */
	public class Event
	{
		private String HeaderSessionHr;
		
		private String Type;
		private String Title;
		private String Presenters;
		private String Code;
		private String Room;
		private int Peppers;

		public Event(String HeaderSessionHour, String Type, String Title, String Presenters, String Code, String Room, int Peppers)
		{
			this.HeaderSessionHr = HeaderSessionHour;
			this.Type = Type;
			this.Title = Title;
			this.Presenters = Presenters;
			this.Code = Code;
			this.Room = Room;
			this.Peppers = Peppers;
		}
		
		public String getHeaderSessionHr()
		{
			return this.HeaderSessionHr;
		}
		
		public String getType()
		{
			return this.Type;
		}
		
		public String getTitle()
		{
			return this.Title;
		}
		public String getPresenters()
		{
			return this.Presenters;
		}
		public String getCode()
		{
			return this.Code;
		}
		public String getRoom()
		{
			return this.Room;
		}
		public int getPeppers()
		{
			return this.Peppers;
		}
	}
}
