/*
 * Builds a slide-in side menu (ResideMenu) on the given Activity context and turns taps on its
 * entries into screen launches. setUpMenu creates the menu and its 16 entries, all on the left
 * side in call order, and registers this object as the click listener for each. onClick matches
 * the clicked View against the entry fields, builds an Intent for it, and starts the Intent on the
 * context with history flags. Some entries first check the shared voucher code in Globals, and
 * some set Globals.gActExec before opening MainActivity. The menu is closed after every click.
 */
package it.allania.gcsconnectemea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;

public class MenuBuilder extends FragmentActivity implements View.OnClickListener 
{
	/**
	 * Context the menu attaches to and the one every Intent is built from and started on;
	 * setUpMenu casts it to Activity, so it has to be one.
	 */
	private Context pCtx = null; 
	private ResideMenu resideMenu = null;
    /**
     * One field per menu entry; onClick identifies the tapped entry by comparing the View
     * reference against these fields, not by id or label.
     */
    private ResideMenuItem itemProfile00;
    private ResideMenuItem itemProfile01;
    private ResideMenuItem itemProfile02;
    private ResideMenuItem itemProfile03;
    private ResideMenuItem itemProfile04;
    private ResideMenuItem itemProfile05;
    private ResideMenuItem itemProfile06;
    private ResideMenuItem itemProfile07;
    private ResideMenuItem itemProfile08;
    private ResideMenuItem itemProfile09;
    private ResideMenuItem itemProfile10;
    private ResideMenuItem itemProfile11;
    private ResideMenuItem itemProfile12;
    private ResideMenuItem itemProfile13;
    private ResideMenuItem itemProfile14;
    private ResideMenuItem itemProfile15;
    private ResideMenuItem itemProfile16;

   	/**
   	 * Reset to null at the start of every onClick, and started only if some branch left it
   	 * non-null.
   	 */
   	private Intent intent;
   	
	/**
	 * The whole menu is built right here, so the context has to be a live Activity when the
	 * constructor runs.
	 */
	MenuBuilder(Context Ctx)
	{
		pCtx = Ctx; 
        setUpMenu();
	}
	
    private void setUpMenu() 
    {
    	// With a null context nothing is built and resideMenu stays null.
    	if (pCtx != null)
    	{
	        // attach to current activity;
	        resideMenu = new ResideMenu(pCtx);
	        resideMenu.setBackground(R.drawable.menu_background);
	        // The cast throws ClassCastException unless the context really is an Activity.
	        resideMenu.attachToActivity((Activity)pCtx);
	        resideMenu.setMenuListener(menuListener);
	 
	        // create menu items;
	        itemProfile00 = new ResideMenuItem(pCtx, R.drawable.re_home,     "Home");
	        itemProfile01 = new ResideMenuItem(pCtx, R.drawable.re_calendar, "Event Calendar");
	        itemProfile02 = new ResideMenuItem(pCtx, R.drawable.re_star, 	 "Rate Session");
	        itemProfile03 = new ResideMenuItem(pCtx, R.drawable.re_user, 	 "Presenter's bio");
	        itemProfile04 = new ResideMenuItem(pCtx, R.drawable.re_mappoint, "Location Map");
	        itemProfile05 = new ResideMenuItem(pCtx, R.drawable.re_map,      "Event Map");
	        itemProfile06 = new ResideMenuItem(pCtx, R.drawable.re_info, 	 "Useful Info");
	        itemProfile07 = new ResideMenuItem(pCtx, R.drawable.re_camera,   "PhotoConnect", "post a photo");
	        itemProfile08 = new ResideMenuItem(pCtx, R.drawable.re_scan,     "Scan Code");
	        itemProfile09 = new ResideMenuItem(pCtx, R.drawable.re_qr_code,  "My vCard");
	        itemProfile10 = new ResideMenuItem(pCtx, R.drawable.re_car,      "Reach Hotel", "by car");
	        itemProfile11 = new ResideMenuItem(pCtx, R.drawable.re_walk,     "Reach Hotel", "by walk");        
	        itemProfile13 = new ResideMenuItem(pCtx, R.drawable.re_twitter,  "Twitter");        
	        itemProfile14 = new ResideMenuItem(pCtx, R.drawable.re_photo_stack,  "PhotoConnect", "site");        
	        itemProfile15 = new ResideMenuItem(pCtx, R.drawable.re_refresh,  "Refresh Data");        
	        itemProfile16 = new ResideMenuItem(pCtx, R.drawable.re_logon,  	 "Sign In");        

	        // Every entry reports to this object's onClick, which tells them apart by identity.
	        itemProfile00.setOnClickListener(this);
	        itemProfile01.setOnClickListener(this);
	        itemProfile02.setOnClickListener(this);
	        itemProfile03.setOnClickListener(this);
	        itemProfile04.setOnClickListener(this);
	        itemProfile05.setOnClickListener(this);
	        itemProfile06.setOnClickListener(this);
	        itemProfile07.setOnClickListener(this);
	        itemProfile08.setOnClickListener(this);
	        itemProfile09.setOnClickListener(this);
	        itemProfile10.setOnClickListener(this);
	        itemProfile11.setOnClickListener(this);
	        itemProfile13.setOnClickListener(this);
	        itemProfile14.setOnClickListener(this);
	        itemProfile15.setOnClickListener(this);
	        itemProfile16.setOnClickListener(this);

	        // Every item goes to the left side, in this order, so the order of these calls
	        // sets the on-screen order.
	        resideMenu.addMenuItem(itemProfile00, ResideMenu.DIRECTION_LEFT);
	        resideMenu.addMenuItem(itemProfile01, ResideMenu.DIRECTION_LEFT);
	        resideMenu.addMenuItem(itemProfile02, ResideMenu.DIRECTION_LEFT);
	        resideMenu.addMenuItem(itemProfile03, ResideMenu.DIRECTION_LEFT);
	        resideMenu.addMenuItem(itemProfile04, ResideMenu.DIRECTION_LEFT);
	        resideMenu.addMenuItem(itemProfile05, ResideMenu.DIRECTION_LEFT);
	        resideMenu.addMenuItem(itemProfile06, ResideMenu.DIRECTION_LEFT);
	        resideMenu.addMenuItem(itemProfile07, ResideMenu.DIRECTION_LEFT);
	        resideMenu.addMenuItem(itemProfile08, ResideMenu.DIRECTION_LEFT);
	        resideMenu.addMenuItem(itemProfile09, ResideMenu.DIRECTION_LEFT);
	        resideMenu.addMenuItem(itemProfile10, ResideMenu.DIRECTION_LEFT);
	        resideMenu.addMenuItem(itemProfile11, ResideMenu.DIRECTION_LEFT);
	        resideMenu.addMenuItem(itemProfile13, ResideMenu.DIRECTION_LEFT);
	        resideMenu.addMenuItem(itemProfile14, ResideMenu.DIRECTION_LEFT);
	        resideMenu.addMenuItem(itemProfile15, ResideMenu.DIRECTION_LEFT);
	        resideMenu.addMenuItem(itemProfile16, ResideMenu.DIRECTION_LEFT);
	 
	        // Only the left menu is used, so opening from the right is turned off; rebuildMenu
	        // then lays out the entries added above.
	        resideMenu.setDirectionDisable(ResideMenu.DIRECTION_RIGHT);
	        resideMenu.rebuildMenu();
    	}
    }

    /** needed by the ResideMenu */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The menu sees each touch first so it can handle its open and close gestures; normal
        // dispatch runs only when the menu does not consume the event.
        return resideMenu.onInterceptTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) 
    {
   		// true gives the started screen FLAG_ACTIVITY_NO_HISTORY, so it leaves the back stack once
   		// the user moves away; the calendar, rating and bio entries set it to false so Back
   		// returns to them.
   		boolean bNoHistory = true;
    	
   		intent = null;

        if (view == itemProfile00)
        	intent = new Intent(pCtx, MainActivity.class);         
        else if (view == itemProfile01)
        {
	        // Event Calendar and Rate Session both open EventCalendarTab and differ only in the
	        // isCalendar extra, true here and false below.
	        bNoHistory = false;
	        intent = new Intent(pCtx, EventCalendarTab.class);
       		intent.putExtra("isCalendar", true); 
        }        	
        else if (view == itemProfile02)
        {
	        bNoHistory = false;
	        intent = new Intent(pCtx, EventCalendarTab.class);
       		intent.putExtra("isCalendar", false); 
        }
        else if (view == itemProfile03)
        {
	        bNoHistory = false;
	        intent = new Intent(pCtx, BiographyList.class);
        }
        else if (view == itemProfile04)
        {
      		// Create a Uri from an intent string. Use the result to create an Intent.
      		Uri gmmIntentUri = Uri.parse("geo:"+Globals.fHotelLat+","+Globals.fHotelLon+"?q="+Uri.encode(Globals.szHotelInfo1));
      		// With a latitude of 45.1, a longitude of 9.2 and info text "Grand Hotel", the URI is
      		// geo:45.1,9.2?q=Grand%20Hotel; Uri.encode stops spaces and reserved characters from
      		// breaking the query.
      		intent = new Intent(Intent.ACTION_VIEW,gmmIntentUri);        	
      		// Resolution is limited to the maps app package instead of any app that handles geo
      		// URIs.
      		intent.setPackage("com.google.android.apps.maps");
        }
        else if (view == itemProfile05)
        {
        	// show eventmap only if logged in
        	if (Globals.szVoucherCode.length() != 8)
        		Globals.msgbox(pCtx, "Only Signed-in users can use this function. Please Sign in using the 'Sign In' menu.");        	
        	else          	
        		intent = new Intent(pCtx, EventMap.class);
        }
        else if (view == itemProfile06)
        {
	        intent = new Intent(pCtx, WebInfo.class);
	        Globals.CreateBlankPageIfFileNotExists(pCtx.getFilesDir().getAbsolutePath()+"/info.html");
	        String myURL = "file://"+pCtx.getFilesDir().getAbsolutePath()+"/info.html";
            intent.putExtra("Title","Useful Information");      	      
            intent.putExtra("URLPath",myURL); 
        }
        else if (view == itemProfile07)
        {
	        // The PhotoConnect, Scan Code and Refresh Data entries all open MainActivity and
	        // differ only in the value they leave in Globals.gActExec (1, 4 and 3) for it to act
	        // on.
	        Globals.gActExec=1;
	        intent = new Intent(pCtx, MainActivity.class);  
        }
        else if (view == itemProfile08)
        {
	        Globals.gActExec=4;
	        intent = new Intent(pCtx, MainActivity.class);  
        }        
        else if (view == itemProfile09)
        {
        	// show View vCard only if signed in
        	if (Globals.szVoucherCode.length() != 8)
        		Globals.msgbox(pCtx, "Only Signed-in users can use this function. Please Sign in using the 'Sign In' menu.");        	
        	else          	        
        		intent = new Intent(pCtx, QRCodeView.class);
        }
        else if (view == itemProfile10)
        {
        	// The car and walk entries build the same directions URL to the hotel coordinates and
        	// differ only in dirflg, d here and w below.
        	String url = "http://maps.google.com/maps?daddr="+Globals.fHotelLat+","+Globals.fHotelLon+"&dirflg=d";
  			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));        	
  			// If the maps app is installed, the intent is pinned to its MapsActivity; otherwise
  			// any handler for the http URL, such as a browser, resolves it.
  			if (Globals.isAppInstalled("com.google.android.apps.maps", pCtx))
  				intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");  			
        }
        else if (view == itemProfile11)
        {
        	String url = "http://maps.google.com/maps?daddr="+Globals.fHotelLat+","+Globals.fHotelLon+"&dirflg=w";
  			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));        	
  			if (Globals.isAppInstalled("com.google.android.apps.maps", pCtx))
  				intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");  			        	
        }
        else if (view == itemProfile12)
        {
        	intent = new Intent(Intent.ACTION_VIEW);  
        	intent.setData(Uri.parse(Globals.szFacebookLink));
        }
        else if (view == itemProfile13)
        {        	
        	// The link opens in whichever app handles its scheme.
        	intent = new Intent(Intent.ACTION_VIEW);  
        	intent.setData(Uri.parse(Globals.szTwitterLink));
        }
        else if (view == itemProfile14)
        {
        	// show PhotoConnect posts only if logged in
        	if (Globals.szVoucherCode.length() != 8)
        		Globals.msgbox(pCtx, "Only Signed-in users can use this function. Please Sign in using the 'Sign In' menu.");        	
        	else
        	{        	
		        // Reached only when the voucher code has exactly 8 characters, the same test that
		        // guards Event Map and My vCard; the "<nd>" placeholder SignIn loads when no
		        // voucher is saved has 4, so it fails and a message box is shown instead.
		        intent = new Intent(pCtx, WebInfo.class);
	            intent.putExtra("Title","PhotoConnect Posts");      	      
	            intent.putExtra("URLPath",Globals.szPhotoConnectLink);
        	}
        }
        else if (view == itemProfile15)
        {
	        Globals.gActExec=3;
	        intent = new Intent(pCtx, MainActivity.class);  
        }
        else if (view == itemProfile16)
        {
        	// When offline no intent is built, so nothing opens, but the menu still closes.
        	if (Globals.isOnline(pCtx))
        		intent = new Intent(pCtx, SignIn.class);
        }

        if (intent != null)
        {
        	if (bNoHistory)
        		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        	else
        	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        	pCtx.startActivity(intent);
        }
        
        // Runs on every click, including the blocked and offline cases where nothing was started.
        resideMenu.closeMenu();
    }

    /**
     * Returns the menu built in setUpMenu, which is null if the constructor got a null context.
     */
    public ResideMenu getResideMenu(){
        return resideMenu;
    }

    /**
     * Registered in setUpMenu; both the open and the close callbacks are empty.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() 
    {
        @Override
        public void openMenu() {
        }

        @Override
        public void closeMenu() {
        }
    };
}
