/*
 * Shows either a session's details or a presenter's biography on one screen, chosen by the
 * "isEventDetail" intent extra, with "id" holding the session code or the presenter name. onCreate
 * wires the back button, a pinch handler that steps the description font size and, in session
 * mode, the photo taps. It then shows a progress dialog and starts one of two AsyncTasks. Each
 * task posts named parameters through Globals.jsonExecute in the background and fills the views in
 * onPostExecute, which also dismisses the dialog. Session loading stores presenter names in
 * activity fields that the photo taps later pass to CallBiographyPage, which reopens this same
 * activity in biography mode.
 */
package it.allania.gcsconnectemea;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Details extends Activity {
	private View.OnTouchListener gestureListener;
	ProgressDialog progDlg;
	/**
	 * Replaced in onCreate by the "id" extra: a presentation ID in session mode, a presenter name
	 * in biography mode. Both tasks send it to the server and show it in the title.
	 */
	private String szEventCode = "<nd>";
	private boolean isEventDetail = true;
	/**
	 * Written by CallLoadEventDetails on its background thread and shown in trsDescPresenters once
	 * loading finishes.
	 */
	private String szPresenters = "";
	/**
	 * Presenter names for the four photo slots. They stay empty until session details load, so an
	 * earlier tap does nothing because CallBiographyPage needs a non-empty trimmed name.
	 */
	private String szPresenter1 = "";
	private String szPresenter2 = "";
	private String szPresenter3 = "";
	private String szPresenter4 = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

        // If the extra is absent, getStringExtra returns null, which replaces the "<nd>" default.
        szEventCode = getIntent().getStringExtra("id");
        // A missing extra defaults to true, so the screen opens in session mode.
        isEventDetail = getIntent().getBooleanExtra("isEventDetail", true);

	    setContentView(R.layout.details);

	    ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(this);
	    findViewById(R.id.EventDetailsRelLayout).setOnTouchListener(activitySwipeDetector);
	    // Indeterminate dialog; only the onPostExecute of whichever task starts below dismisses
	    // it.
	    progDlg = ProgressDialog.show(this, "", "Downloading information", true);

		findViewById(R.id.TopMenuImgOpenLeft).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Details.this.finish();
			}
		});

		// Pinch gesture on the scroll view resizes the description text
		ScrollView mySV = (ScrollView)findViewById(R.id.scrollView1);
		mySV.setOnTouchListener(new View.OnTouchListener() {
			// mode stays NONE until a second finger lands more than 10 px from the first. oldDist
			// keeps the spacing at the last size change, so each move is compared with it.
			int mode = 0;
			static final int NONE = 0;
			static final int ZOOM = 1;
			float oldDist = 1.0f;
			
			// Font size bounds in sp, applied when a pinch step would cross them.
			static final int MIN_FONT_SIZE=16;
			static final int MAX_FONT_SIZE=36;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView textView= (TextView)findViewById(R.id.trsDescBody);
				
				// Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match
				// whichever finger caused them.
				switch(event.getAction() & MotionEvent.ACTION_MASK)
				{
		        case MotionEvent.ACTION_POINTER_DOWN:
		    	     oldDist = spacing(event);
		    	     Log.d(getString(R.string.app_name), "oldDist=" + oldDist);
		    	     if (oldDist > 10f) {
		    	        mode = ZOOM;
		    	        Log.d(getString(R.string.app_name), "mode=ZOOM" );
		    	     }
		    	     break;

		        // Lifting any extra finger ends the zoom, even if two fingers are still down.
		        case MotionEvent.ACTION_POINTER_UP:
		    	     mode = NONE;
		    	     break;
				
		        case MotionEvent.ACTION_MOVE:
		    	     if (mode == ZOOM) {
		    	        float newDist = spacing(event);
		    	        if (newDist > 10f) {
				         // Converts the pixel size to sp by dividing by scaledDensity, so
				         // setTextSize below works in the same unit. For example, 48 px at
				         // scaledDensity 2 is 24 sp.
				         double originalSize = textView.getTextSize()/getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
		    	   	     // Only the direction of the change is used. Each move event steps the
		    	   	     // size by 0.5 sp however far the fingers moved: spreading at 24 sp gives
		    	   	     // 24.5, pinching gives 23.5, clamped to 16..36.
		    	   	     float scale = (newDist) / oldDist;
				         if (scale>1) {
				            originalSize = originalSize + 0.5;
				            if (originalSize>MAX_FONT_SIZE)
				               originalSize=MAX_FONT_SIZE;
				         }
				         else
				        	 if (scale<1) {
				        		 originalSize = originalSize - 0.5;
				        		 if (originalSize<MIN_FONT_SIZE)
				        			 originalSize=MIN_FONT_SIZE;
				        	 }
				         
			             textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)originalSize);
				         // Comparing the next event with this spacing means steady spreading keeps
				         // growing the text and reversing direction starts shrinking it.
				         oldDist = newDist;
		    	   	  }
		    	      }
		    	      break;
				}
				// Returning false leaves the event to the ScrollView, so scrolling still works.
				return false;
			}
		});

	    
	    // Tap listeners exist only in session mode. Slot N in both the three-image row (_03) and
	    // the four-image row (_04) opens presenter N. CallLoadEventDetails shows only one of the
	    // two rows.
	    if (isEventDetail) {
			findViewById(R.id.ImageView01_03).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					CallBiographyPage(szPresenter1);
				}
			});
			findViewById(R.id.ImageView02_03).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					CallBiographyPage(szPresenter2);
				}
			});
			findViewById(R.id.ImageView03_03).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					CallBiographyPage(szPresenter3);
				}
			});
	    	
			findViewById(R.id.ImageView01_04).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					CallBiographyPage(szPresenter1);
				}
			});
			findViewById(R.id.ImageView02_04).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					CallBiographyPage(szPresenter2);
				}
			});
			findViewById(R.id.ImageView03_04).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					CallBiographyPage(szPresenter3);
				}
			});
			findViewById(R.id.ImageView04_04).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					CallBiographyPage(szPresenter4);
				}
			});

	    	((TextView)findViewById(R.id.TopMenuText)).setText("Session Detail");
	    	new CallLoadEventDetails().execute();
	    }
	    else {
	    	((TextView)findViewById(R.id.TopMenuText)).setText("Presenter's Bio");
	    	new CallLoadBiography().execute();
	    }
	}

	/**
	 * Euclidean distance in pixels between pointers 0 and 1, after truncating their coordinates to
	 * int; (0,0) and (30,40) give 50. The event must carry at least two pointers, which is the
	 * case when the handler calls it.
	 */
	float spacing(MotionEvent mE)
	{
		Point p1 = new Point((int)mE.getX(0), (int)mE.getY(0));
		Point p2 = new Point((int)mE.getX(1), (int)mE.getY(1));
	    return (float) Math.sqrt(Math.pow(p1.x-p2.x,2) + Math.pow(p1.y - p2.y, 2));
    }


	/**
	 * Opens a biography only when Globals.bIsOnline is set, the voucher code is exactly 8
	 * characters and the trimmed name is non-empty; otherwise the tap is ignored. The new Details
	 * receives the name as "id" with isEventDetail false, so it runs CallLoadBiography.
	 */
	private void CallBiographyPage(String PresenterBioName) {
		if (!Globals.bIsOnline) {
			return;
		}

		if ((Globals.szVoucherCode.length() == 8) && (PresenterBioName.trim().length() > 0)) {
	    	Intent iEvtDetail = new Intent(this.getApplicationContext(), Details.class);
	    	iEvtDetail.putExtra("id", PresenterBioName);
	    	iEvtDetail.putExtra("isEventDetail", false);
		    startActivity(iEvtDetail);
		}
	}


	/**
	 * Fetches one presenter's biography and photo. doInBackground fills the task fields off the UI
	 * thread, and onPostExecute reads them on the UI thread.
	 */
	private class CallLoadBiography  extends AsyncTask<Void, Void, Integer> {
		  	private String szResult;
		  	private String szImage  = "";
		  	private String szDesc   = "";
			private Bitmap bmImage1 = null;
	       	
	 	       @Override
		       protected Integer doInBackground(Void... myNothing) { //post parameters
		           ArrayList<NameValuePair> InputParms = new ArrayList<NameValuePair>();
		           InputParms.add(new BasicNameValuePair("Method"        , "GetBio"));
		           InputParms.add(new BasicNameValuePair("VoucherID"     , Globals.szVoucherCode));
		           InputParms.add(new BasicNameValuePair("DeviceID"      , Globals.szDeviceId));
		           InputParms.add(new BasicNameValuePair("PresenterName" , szEventCode));

		           // Preset with the expected keys and read back by index, so order matters: 0 is
		           // the biography, 1 is the photo file name.
		           ArrayList<NameValuePair> OutputParms = new ArrayList<NameValuePair>();
		    	   OutputParms.add(new BasicNameValuePair("biography", ""));
		    	   OutputParms.add(new BasicNameValuePair("photo"    , ""));

		    	   int iRet = 0;
		    	   if (Globals.jsonExecute("https://api.events-portal.example//GetPresenterBio.php", InputParms, OutputParms)) {
		               szDesc = OutputParms.get(0).getValue().trim();
		               szImage = OutputParms.get(1).getValue().trim();
		               // A photo name of 5 characters or fewer counts as no photo, and bmImage1
		               // stays null.
		               if (szImage.length() > 5) {
		    	           bmImage1 = Globals.GetBitmapFromSite("https://api.events-portal.example/EventImagesMobileApp/" + szImage);
		               }
		    	   }
		    	   else {
		               // On failure, the same two slots hold a numeric code, which becomes the
		               // task result, and a message. The first slot must parse as an integer.
		               String szValueRead = OutputParms.get(0).getValue().trim();
		    		   iRet = Integer.parseInt(szValueRead); 
		               szResult = OutputParms.get(1).getValue().trim();
		    	   }
		           return iRet;
		       }

		  	   @Override
		       protected void onPostExecute(Integer iResult) {
	    		   progDlg.dismiss();
	    		   // A result of 0 means success. The photo goes into the first view of the
	    		   // three-image row, which has no tap listener in this mode, and the presenters
	    		   // line is hidden.
	    		   if (iResult == 0) {
	    			   ((TextView)findViewById(R.id.trsDescTitle)).setText(szEventCode);
			           findViewById(R.id.trsDescPresenters).setVisibility(View.GONE);
			           ((TextView)findViewById(R.id.trsDescBody)).setText(Html.fromHtml(szDesc));
	        		   ImageView myImageView = (ImageView)findViewById(R.id.ImageView01_03);
			           myImageView.setImageBitmap(bmImage1);
			           myImageView.setVisibility(View.VISIBLE);
	    		   }
	    		   else {
	    			   // szResult is set only on the failure path, which is the only way to get a
	    			   // non-zero result. An empty message shows no dialog.
	    			   if (szResult.length() > 0) {
	    				   Globals.msgbox(Details.this, szResult);
	    			   }
	    		   }
	    		   
		       }
		}


	/**
	 * Fetches a session's title, presenters, description, up to four photos and four presenter
	 * names. It fills both task fields and activity fields for onPostExecute and the photo taps.
	 */
	private class CallLoadEventDetails  extends AsyncTask<Void, Void, Integer> {
		  	private String szResult;
		  	private String szImage  = "";
		  	private String szDesc   = "";
		  	private String szTitle  = "";
			private Bitmap bmImage1 = null;
			private Bitmap bmImage2 = null;
			private Bitmap bmImage3 = null;
			private Bitmap bmImage4 = null;
	       	
	 	       @Override
		       protected Integer doInBackground(Void... myNothing) { //post parameters
		           ArrayList<NameValuePair> InputParms = new ArrayList<NameValuePair>();
		           InputParms.add(new BasicNameValuePair("Method"          , "GetDetail"));
		           InputParms.add(new BasicNameValuePair("VoucherID"       , Globals.szVoucherCode));
		           InputParms.add(new BasicNameValuePair("DeviceID"        , Globals.szDeviceId));
		           InputParms.add(new BasicNameValuePair("PresentationID"  , szEventCode));

		           // Index layout read below: 0 title, 1 presenters, 2 description, 3 to 6 photo1
		           // to photo4, 7 to 10 pres1 to pres4. Reordering these adds breaks the get(n)
		           // calls.
		           ArrayList<NameValuePair> OutputParms = new ArrayList<NameValuePair>();
		    	   OutputParms.add(new BasicNameValuePair("title"       , ""));
		    	   OutputParms.add(new BasicNameValuePair("presenters"  , ""));
		    	   OutputParms.add(new BasicNameValuePair("description" , ""));
		    	   OutputParms.add(new BasicNameValuePair("photo1"      , ""));
		    	   OutputParms.add(new BasicNameValuePair("photo2"      , ""));
		    	   OutputParms.add(new BasicNameValuePair("photo3"      , ""));
		    	   OutputParms.add(new BasicNameValuePair("photo4"      , ""));
		    	   OutputParms.add(new BasicNameValuePair("pres1"       , ""));
		    	   OutputParms.add(new BasicNameValuePair("pres2"       , ""));
		    	   OutputParms.add(new BasicNameValuePair("pres3"       , ""));
		    	   OutputParms.add(new BasicNameValuePair("pres4"       , ""));

		    	   int iRet = 0;
		    	   if (Globals.jsonExecute("https://api.events-portal.example//EventDetail2.php", InputParms, OutputParms)) {
		               szTitle = OutputParms.get(0).getValue().trim();
		               // szPresenters and szPresenter1..4 are activity fields written here on the
		               // background thread.
		               szPresenters = OutputParms.get(1).getValue().trim();
		               szDesc = OutputParms.get(2).getValue().trim();
		               szImage = OutputParms.get(3).getValue().trim();
		               // Each photo uses the same rule of more than 5 characters, so any of the
		               // four bitmaps can be null independently.
		               if (szImage.length() > 5) {
		    	           bmImage1 = Globals.GetBitmapFromSite("https://api.events-portal.example/EventImagesMobileApp/" + szImage);
		               }
		               szImage = OutputParms.get(4).getValue().trim();
		               if (szImage.length() > 5) {
		    	           bmImage2 = Globals.GetBitmapFromSite("https://api.events-portal.example/EventImagesMobileApp/" + szImage);
		               }
		               szImage = OutputParms.get(5).getValue().trim();
		               if (szImage.length() > 5) {
		    	           bmImage3 = Globals.GetBitmapFromSite("https://api.events-portal.example/EventImagesMobileApp/" + szImage);
		               }
		               szImage = OutputParms.get(6).getValue().trim();
		               if (szImage.length() > 5) {
		    	           bmImage4 = Globals.GetBitmapFromSite("https://api.events-portal.example/EventImagesMobileApp/" + szImage);
		               }
		               // Slot N's name pairs with photo N, matching the tap listeners set in
		               // onCreate.
		               szPresenter1 = OutputParms.get(7).getValue().trim();
		               szPresenter2 = OutputParms.get(8).getValue().trim();
		               szPresenter3 = OutputParms.get(9).getValue().trim();
		               szPresenter4 = OutputParms.get(10).getValue().trim();
		    	   }
		    	   else {
		               // Same failure layout as the biography task: slot 0 is an integer code,
		               // slot 1 is the message.
		               String szValueRead = OutputParms.get(0).getValue().trim();
		    		   iRet = Integer.parseInt(szValueRead); 
		               szResult = OutputParms.get(1).getValue().trim();
		    	   }
		           return iRet;
		       }

		  	   @Override
		       protected void onPostExecute(Integer iResult) {
	    		   progDlg.dismiss();
	    		   if (iResult == 0) {
	    			   ((TextView)findViewById(R.id.trsDescTitle)).setText(szEventCode + " - " + szTitle);
			           ((TextView)findViewById(R.id.trsDescPresenters)).setText(szPresenters);
			           ((TextView)findViewById(R.id.trsDescBody)).setText(Html.fromHtml(szDesc));

			           // The row depends on whether the fourth photo loaded. With it, the
			           // three-image row is hidden and the four-image row is filled; without it,
			           // the reverse. Within the chosen row, a view is shown only when its bitmap
			           // is non-null.
			           if (bmImage4 != null) {
			        	   // Images
			        	   ImageView myImageView = (ImageView)findViewById(R.id.ImageView01_03);
			        	   myImageView.setVisibility(View.GONE);
			        	   myImageView = (ImageView)findViewById(R.id.ImageView02_03);
			        	   myImageView.setVisibility(View.GONE);
			        	   myImageView = (ImageView)findViewById(R.id.ImageView03_03);
			        	   myImageView.setVisibility(View.GONE);

			        	   if (bmImage1 != null) {
			        		   myImageView = (ImageView)findViewById(R.id.ImageView01_04);
			        		   myImageView.setImageBitmap(bmImage1);
			        		   myImageView.setVisibility(View.VISIBLE);
			        	   }
			        	   if (bmImage2 != null) {
			        		   myImageView = (ImageView)findViewById(R.id.ImageView02_04);
			        		   myImageView.setImageBitmap(bmImage2);
			        		   myImageView.setVisibility(View.VISIBLE);
			        	   }
			        	   if (bmImage3 != null) {
			        		   myImageView = (ImageView)findViewById(R.id.ImageView03_04);
			        		   myImageView.setImageBitmap(bmImage3);
			        		   myImageView.setVisibility(View.VISIBLE);
			        	   }
			        	   // Always true here, because the enclosing branch already checked
			        	   // bmImage4.
			        	   if (bmImage4 != null) {
			        		   myImageView = (ImageView)findViewById(R.id.ImageView04_04);
			        		   myImageView.setImageBitmap(bmImage4);
			        		   myImageView.setVisibility(View.VISIBLE);
			        	   }
			           }
			           else {
			        	   // Images
			        	   ImageView myImageView = (ImageView)findViewById(R.id.ImageView01_04);
			        	   myImageView.setVisibility(View.GONE);
			        	   myImageView = (ImageView)findViewById(R.id.ImageView02_04);
			        	   myImageView.setVisibility(View.GONE);
			        	   myImageView = (ImageView)findViewById(R.id.ImageView03_04);
			        	   myImageView.setVisibility(View.GONE);
			        	   myImageView = (ImageView)findViewById(R.id.ImageView04_04);
			        	   myImageView.setVisibility(View.GONE);

			        	   // Views of the three-image row whose bitmap is null keep the visibility
			        	   // the layout gave them.
			        	   if (bmImage1 != null) {
			        		   myImageView = (ImageView)findViewById(R.id.ImageView01_03);
			        		   myImageView.setImageBitmap(bmImage1);
			        		   myImageView.setVisibility(View.VISIBLE);
			        	   }
			        	   if (bmImage2 != null) {
			        		   myImageView = (ImageView)findViewById(R.id.ImageView02_03);
			        		   myImageView.setImageBitmap(bmImage2);
			        		   myImageView.setVisibility(View.VISIBLE);
			        	   }
			        	   if (bmImage3 != null) {
			        		   myImageView = (ImageView)findViewById(R.id.ImageView03_03);
			        		   myImageView.setImageBitmap(bmImage3);
			        		   myImageView.setVisibility(View.VISIBLE);
			        	   }
			           }
	    		   }
	    		   else {
	    			   // A non-zero result comes only from the failure path, so szResult is set
	    			   // here. An empty message shows nothing.
	    			   if (szResult.length() > 0) {
	    				   Globals.msgbox(Details.this, szResult);
	    			   }
	    		   }
	    		   
		       }
		}
}
