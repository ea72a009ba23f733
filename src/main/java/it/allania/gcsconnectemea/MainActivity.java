/*
 * The home screen of an event app: it shows a local news page in a WebView, six user-assignable
 * shortcut buttons and a ResideMenu side menu, and turns taps into numbered commands that
 * ExecuteCommand dispatches to other screens. Each onResume reloads saved settings from
 * SharedPreferences into the shared Globals fields, re-registers the Firebase token when it
 * differs, and starts an UpdateContent task when more than a day has passed since the last
 * successful upload. A pending command in Globals.gActExec, such as 3 set by
 * checkIfStartedAfterNotification, is run once and then cleared. Camera or gallery photos are
 * scaled and uploaded by ProcessImageAcquired, and scanned partner codes become a prefilled
 * contact through AddToContacts; all three tasks share progDlg with the activity.
 */
package it.allania.gcsconnectemea;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.special.ResideMenu.ResideMenu;

import it.allania.gcsconnectemea.Constants.RefreshCmdTypes;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends Activity {       // MainActivity Activity

    /**
     * Builds the side menu; rsMenu below is taken from it in setUpViews.
     */
    private MenuBuilder myMB;
    /**
     * Every touch passes through this menu in dispatchTouchEvent, so setUpViews must have set it
     * during onCreate before any touch arrives.
     */
    private ResideMenu rsMenu;
    /**
     * Shared by the activity and all three background tasks: a task's onPostExecute dismisses it,
     * and onResume checks whether it is showing before starting a second update.
     */
    private ProgressDialog progDlg;
    /**
     * Bare file name of the photo being taken, set before the camera starts and read again in
     * onActivityResult to rescan and upload it, so it must hold between those two calls.
     */
    private String szFileName="";
    /**
     * Reused for each of the six buttons in onCreate; afterwards it simply points at the last one.
     */
    ImageButton myImageButton;
    /**
     * Zero-based position picked in the shortcut dialog; the OK handler stores it plus one.
     */
    int g_itemButtonSelected;
    /**
     * One-shot flag: onPrepareOptionsMenu inflates the photo menu only while it is true and then
     * clears it, so an ordinary menu request shows nothing.
     */
    private boolean bPhotoMenu=false;

    public final static String EXTRA_MESSAGE = "message";

    /**
     * The partner fields are written by AddToContacts on its background thread and read by its
     * onPostExecute to fill the contact form.
     */
    String partnerFName="";
    String partnerLName="";
    String partnerTitle="";
    String partnerCompany="";
    String partnerAddress1="";
    String partnerAddress2="";
    String partnerZip="";
    String partnerCity="";
    String partnerCountry="";
    String partnerEmail="";
    String partnerPhone="";
    String partnerMobile="";
    String partnerUrl="";
    String partnerState="";

    /**
     * Request code that lets onActivityResult tell a gallery pick apart from a camera capture.
     */
    private static final int SELECT_IMAGE=500;

    public static final int MEDIA_TYPE_IMAGE = 1;

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE=100;    // Used for Photo Acquisition request code


    public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private String SENDER_ID = "YOUR_SENDER_ID";    // Push service project number



    /**
     * Returns this app's own versionCode; a NameNotFoundException for its own package is turned
     * into an unchecked RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }


    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before the first onResume, so a launch from a notification sets the refresh command
        // early; the extra is removed once read, so the later call in onResume does not set it
        // again.
        checkIfStartedAfterNotification();

        myImageButton = (ImageButton) findViewById(R.id.ImageView01);
        // A long press always opens the shortcut chooser for that button, even when a function is
        // already assigned; plain taps go through the OnBtnNClick handlers instead.
        myImageButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                SelectButtonFunction(0);
                return true;
            }
        });

        myImageButton = (ImageButton) findViewById(R.id.ImageView02);
        myImageButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                SelectButtonFunction(1);
                return true;
            }
        });

        myImageButton = (ImageButton) findViewById(R.id.ImageView03);
        myImageButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                SelectButtonFunction(2);
                return true;
            }
        });

        myImageButton = (ImageButton) findViewById(R.id.ImageView04);
        myImageButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                SelectButtonFunction(3);
                return true;
            }
        });

        myImageButton = (ImageButton) findViewById(R.id.ImageView05);
        myImageButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                SelectButtonFunction(4);
                return true;
            }
        });

        myImageButton = (ImageButton) findViewById(R.id.ImageView06);
        myImageButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                SelectButtonFunction(5);
                return true;
            }
        });

        // Prompts the user to install or update Google Play services when they are missing, which
        // the Firebase token read in onResume depends on.
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);

        // Copies the scripts and stylesheets into the files folder before the news page is loaded
        // from that same folder.
        CopyWebPageJSandCSS();
        UpdateWebView();

        TextView myTV=(TextView) findViewById(R.id.TopMenuText);
        // Shows the name held in Globals at creation time; onResume sets it again after reloading
        // preferences.
        myTV.setText(Globals.szEventName);

        // --------  Menu Initialization ---------
        setUpViews();
        // Asks for at most one permission per call; onRequestPermissionsResult chains the second
        // request.
        CheckAllPermissions();
    }


    /**
     * Requests storage first and the camera only when storage is already granted; request codes 1
     * and 2 tell the result handler which request came back.
     */
    private void CheckAllPermissions()
    {
        if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        else if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode) {
            // Permissions are requested one after another: the camera is asked after the storage
            // request returns, with whatever result it had, or at once when storage is granted.
            case 1:
                //Handling write external permission request
                if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
                }
                break;

            default:
                break;
        }
    }
//BEGIN_INCLUDE(CopyWebPageJSandCSS)
    private void CopyWebPageJSandCSS()
    {
        // jquery mobile
        CopyFileFromAssets("jquery.mobile.icons.min.css");
        CopyFileFromAssets("jquery.mobile.structure-1.4.2.min.css");
        CopyFileFromAssets("jquery.mobile-1.4.2.min.js");
        CopyFileFromAssets("jquery-1.10.2.min.js");
        // stylesheets, copied only when missing from the files folder
        CopyFileFromAssets("se.min.css");
        CopyFileFromAssets("aveva.min.css");
    }
    /**
     * If file does not exist in destination folder, it is copied from asset
     *
     * @param szFileName
     */
    private void CopyFileFromAssets(String szFileName)
    {
        // Files are copied only when absent, so an existing copy is never replaced by a newer
        // asset.
        Context myContext = getApplicationContext();
        String FileToCheck=myContext.getFilesDir()+"/"+szFileName;
        File f = new File(FileToCheck);
        if(!f.exists())
        {
            InputStream input;
            try
            {
                AssetManager myAM = getAssets();
                input = myAM.open(szFileName);
                FileOutputStream fos = myContext.openFileOutput(szFileName, Context.MODE_PRIVATE);
                int bufferSize = 1024;
                // Copies in 1024-byte blocks; read returns -1 at the end of the asset, which ends
                // the loop.
                byte[] buffer = new byte[bufferSize];
                while(true)
                {
                    int len = input.read(buffer);
                    if(len == -1) break;
                    fos.write(buffer, 0, len);
                }
                fos.close();
                input.close();
            } catch(Exception e)
            {
                Log.d("","Unable to load file.");
                e.printStackTrace();
            }
        }
    }
//END_INCLUDE(CopyWebPageJSandCSS)
    private void setUpViews()
    {
        // create menu items;
        myMB = new MenuBuilder(this);
        // The menu object comes ready from MenuBuilder; this method only wires the button that
        // opens it.
        rsMenu = myMB.getResideMenu();

        findViewById(R.id.TopMenuImgOpenLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rsMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });

        // Ignored views receive their touches normally instead of having them taken as a swipe
        // that opens or closes the side menu.
        rsMenu.addIgnoredView(findViewById(R.id.TopMenuImgOpenLeft));

        rsMenu.addIgnoredView(findViewById(R.id.ButtonsArea));
    }


//BEGIN_INCLUDE(onCreateOptionsMenuPhotoConnect)
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items so the menu can be shown; its contents are decided
        // each time by onPrepareOptionsMenu.
        return true;
    }

    /**
     * Handles the two photo menu items; when a permission is missing it asks for it and returns
     * false without calling the superclass.
     */
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        boolean bRet=false;
        switch (item.getItemId()) {
            case R.id.ph_gallery:
                // Picking from the gallery is allowed only with the storage permission; the pick
                // result returns to onActivityResult under SELECT_IMAGE.
                if((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    Intent naviGallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(naviGallery, SELECT_IMAGE);
                }
                else
                {
                    // ask all needed permissions
                    CheckAllPermissions();
                    return bRet;
                }
                break;
            case R.id.ph_takephoto:
                if((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                   (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED))
                {
                    Intent CameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // Returns the bare name and the full path of a new timestamped file, or null
                    // when the folder cannot be created, in which case the camera is not started.
                    String[] imgfile = getOutputMediaFileImage();
                    if(imgfile != null)
                    {
                        szFileName = imgfile[0];                                   // Copies the file name
                        // Prepare file for saving Jpeg
                        File myFile = new File(imgfile[1]);
                        // The camera app writes into this content URI; the authority string has to
                        // match a registered FileProvider for getUriForFile to succeed.
                        Uri photoURI= FileProvider.getUriForFile(getApplicationContext(),"it.allania.gcsconnectemea.fileprovider",myFile);
                        CameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);          // MediaStore.EXTRA_OUTPUT, fileUri points to external storage directory
                        startActivityForResult(CameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                    }
                }
                else
                {
                    // ask all needed permissions
                    CheckAllPermissions();
                    return bRet;
                }
                break;
            default:
                break;
        }
        // Reached after a successful gallery or camera start and for any other item.
        bRet=super.onMenuItemSelected(featureId, item);
        return bRet;
    }
//END_INCLUDE(onCreateOptionsMenuPhotoConnect)

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cleared on every call so items from an earlier showing do not pile up.
        menu.clear();

        if(bPhotoMenu)
        {
            MenuInflater myMI = getMenuInflater();
            myMI.inflate(R.menu.mnuphotoconnect, menu);
        }
        // Reset so the next menu request shows an empty menu unless ExecuteCommand sets the flag
        // again.
        bPhotoMenu=false;
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences myP;
        Log.d(getString(R.string.app_name), "- OnResume called. Reload globals and check if is time for update contents -");
        // BEGIN_INCLUDE(CheckNetwork)
        if (!Globals.isOnline(getApplicationContext()))
            Toast.makeText(getApplicationContext(), "No Internet connection.", Toast.LENGTH_SHORT).show();
        // The buttons are enabled on every resume, whether or not the check above found a
        // connection.
        EnableKeysForOnlineServices(true);
        // END_INCLUDE(CheckNetwork)

        Globals.szDeviceId= Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); // returns the Android Device ID
        if((Globals.szDeviceId==null) || (Globals.szDeviceId.equals("9774d56d682e549c")))	// for many device this is not present or the value is always the same, so we substitute it.
        {
            // A random UUID stored once, so the replacement ID stays the same across launches.
            Globals.szDeviceId=GetStaticUID();
        }

        // Same preferences file that SelectButtonFunction and UpdateContent.onPostExecute write;
        // "<nd>" marks a value never downloaded.
        myP = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        Globals.szNotificatorId=myP.getString("NotificatorId","<nd>");
        Globals.bPhotoAccepted=myP.getBoolean("PhotoAccepted", false);
        Globals.szVoucherCode=myP.getString("VoucherCode", "<nd>");
        try
        {
            // The text format matches the one UpdateContent.onPostExecute writes; the default text
            // lies long in the past, so a first run counts as overdue.
            Globals.dtLastUpload=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ITALY).parse(myP.getString("dtLastUpload", "2013-01-01 00:00:00"));
        }
        catch(Exception e)
        {
            // The deprecated constructor counts years from 1900, giving a date far in the past, so
            // a parse failure also makes the daily update due.
            Globals.dtLastUpload=new Date(0,0,1);
        }
        Globals.iLastVersionLoaded=myP.getInt("iLastVersionLoaded",0);
        Globals.iEventDays=myP.getInt("iEventDays",1);
        Globals.szEventName=myP.getString("szEventName","<nd>");
        Globals.szTwitterLink=myP.getString("szTwitterLink", "<nd>");
        Globals.szFacebookLink=myP.getString("szFacebookLink", "<nd>");
        Globals.szPhotoConnectLink=myP.getString("szPhotoConnectLink", "<nd>");
        Globals.szHotelInfo1=myP.getString("szHotelInfo1", "<nd>");
        Globals.szHotelInfo2=myP.getString("szHotelInfo2", "<nd>");
        Globals.szHotelPhone=myP.getString("szHotelPhone", "<nd>");
        Globals.fHotelLat=myP.getFloat("fHotelLat",0);
        Globals.fHotelLon=myP.getFloat("fHotelLon",0);
        // Each button value is 0 when unassigned or 1 to 15 for the chosen shortcut, stored under
        // keys globalButtonSet0 to globalButtonSet5.
        Globals.globalButtonSet[0]=myP.getInt("globalButtonSet0", 0);
        Globals.globalButtonSet[1]=myP.getInt("globalButtonSet1", 0);
        Globals.globalButtonSet[2]=myP.getInt("globalButtonSet2", 0);
        Globals.globalButtonSet[3]=myP.getInt("globalButtonSet3", 0);
        Globals.globalButtonSet[4]=myP.getInt("globalButtonSet4", 0);
        Globals.globalButtonSet[5]=myP.getInt("globalButtonSet5", 0);
        // Redrawn after loading so the icons match the restored assignments.
        SetButtonIcons();

        TextView myTV=(TextView) findViewById(R.id.TopMenuText);
        myTV.setText(Globals.szEventName);


        // check if notification id has changed
        CheckIfNotificatorIdHasChanged();

        // The difference is in milliseconds, converted to minutes. Updates start after more than
        // 1440 minutes, that is more than 24 hours since the last successful upload. It waits
        // while a pending command or a progress dialog is under way; a later resume runs it.
        long diff = (new Date()).getTime() - Globals.dtLastUpload.getTime();
        // Example: a last upload 25 hours ago gives 1500 minutes, more than 1440, so the update
        // starts; exactly 24 hours gives 1440 and does not.
        if (((diff / 1000 / 60) > (60*24)) && Globals.isOnline(getApplicationContext())
                && Globals.gActExec==0 && (progDlg==null || !progDlg.isShowing()))
        {
            progDlg = ProgressDialog.show(this, "", "Updating content...", true);
            new UpdateContent(RefreshCmdTypes.DAILY_POLLING).execute((Void[]) null);
        }

        // Called again so that a notification extra still on the intent sets gActExec just before
        // it is consumed below.
        checkIfStartedAfterNotification();

        if(Globals.gActExec!=0)
        {
            // Cleared before running the command so that, when ExecuteCommand opens another screen
            // and this activity resumes later, the command is not repeated.
            int iCommand=Globals.gActExec;
            Globals.gActExec=0;
            ExecuteCommand(iCommand);
        }
    }


//BEGIN_INCLUDE(CheckIfNotificatorIdHasChanged)
    private void CheckIfNotificatorIdHasChanged()
    {
        try
        {
            // A null token makes compareTo throw, which the empty catch swallows, so nothing is
            // sent until a later resume.
            String szNotificatorID = FirebaseInstanceId.getInstance().getToken();
            if (Globals.szNotificatorId.compareTo(szNotificatorID)!=0)
            {
                // Changed in memory at once but saved to preferences only when the ADD_TO_NOTIFIER
                // task succeeds, so a failed registration reloads the old value on the next resume
                // and is retried.
                Globals.szNotificatorId=szNotificatorID;
                new UpdateContent(RefreshCmdTypes.ADD_TO_NOTIFIER).execute((Void[]) null);
            }
        }
        catch(Exception e)
        {

        }
    }
//END_INCLUDE(CheckIfNotificatorIdHasChanged)


//BEGIN_INCLUDE(CheckNotificationOnResume)
    private void checkIfStartedAfterNotification()
    {
        Bundle b = getIntent().getExtras();
        if(b != null)
        {
            // Any "update" value containing "yes" queues command 3, a full refresh; the extra is
            // removed whatever its value so it is handled once.
            String myString = b.getString("update");
            if(myString != null)
            {
                if (myString.contains("yes"))
                {
                    Globals.gActExec = 3;
                }
                getIntent().removeExtra("update");
            }
        }
    }
//END_INCLUDE(CheckNotificationOnResume)


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The side menu sees each event first; when it consumes the event, the views underneath do
        // not receive it.
        return rsMenu.onInterceptTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }


//BEGIN_INCLUDE(GetStaticUID)
    public String GetStaticUID()
    {
        // Uses its own preferences file; commit writes synchronously, so every later call reads
        // back the same generated ID.
        SharedPreferences sharedPrefs = getSharedPreferences("MY_UNIQUE_ID", Context.MODE_PRIVATE );
        String uniqueID = sharedPrefs.getString ("MY_UNIQUE_ID", null);

        if (uniqueID == null)
        {
            uniqueID = UUID.randomUUID().toString();

            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString ("MY_UNIQUE_ID", uniqueID);
            editor.commit();
        }

        return uniqueID;
    }
//END_INCLUDE(GetStaticUID)


    public void OnBtn1Click( 	View v)
    {
        // An unassigned button opens the chooser; otherwise its value plus 1000 is the command, so
        // a button set to 7 (PhotoConnect) runs command 1007. The other five handlers work the
        // same way for their index.
        if(Globals.globalButtonSet[0]==0)
        {
            SelectButtonFunction(0);
        }
        else
        {
            int iV=Globals.globalButtonSet[0];
            ExecuteCommand(iV+1000);
        }
    }

    public void OnBtn2Click(   View v)
    {
        if(Globals.globalButtonSet[1]==0)
        {
            SelectButtonFunction(1);
        }
        else
        {
            int iV=Globals.globalButtonSet[1];
            ExecuteCommand(iV+1000);
        }
    }

    public void OnBtn3Click(   View v)
    {
        if(Globals.globalButtonSet[2]==0)
        {
            SelectButtonFunction(2);
        }
        else
        {
            int iV=Globals.globalButtonSet[2];
            ExecuteCommand(iV+1000);
        }
    }

    public void OnBtn4Click(  View v)
    {
        if(Globals.globalButtonSet[3]==0)
        {
            SelectButtonFunction(3);
        }
        else
        {
            int iV=Globals.globalButtonSet[3];
            ExecuteCommand(iV+1000);
        }
    }

    public void OnBtn5Click( View v)
    {
        if(Globals.globalButtonSet[4]==0)
        {
            SelectButtonFunction(4);
        }
        else
        {
            int iV=Globals.globalButtonSet[4];
            ExecuteCommand(iV+1000);
        }
    }

    public void OnBtn6Click(  View v)
    {
        if(Globals.globalButtonSet[5]==0)
        {
            SelectButtonFunction(5);
        }
        else
        {
            int iV=Globals.globalButtonSet[5];
            ExecuteCommand(iV+1000);
        }
    }

	public void OnBtnQrCodeReader(View v)
	{
		// Opens the reader directly, without the camera permission check that command 1008 makes.
		Intent intent = new Intent(this, QrReaderActivity.class);
		startActivity(intent);
	}


	public void OnBtnQrCodeView( View v)
	{
		Intent intent = new Intent(this, QRCodeView.class);
		startActivity(intent);
	}

//BEGIN_INCLUDE(EnableKeysForOnlineServices)
	// enables or disables the first, fifth and sixth shortcut buttons
	private void EnableKeysForOnlineServices(boolean bEnable)
	{
		// Only the first, fifth and sixth buttons are affected; the others stay as they are.
		findViewById(R.id.ImageView01).setEnabled(bEnable);
		findViewById(R.id.ImageView05).setEnabled(bEnable);
		findViewById(R.id.ImageView06).setEnabled(bEnable);
	}
//END_INCLUDE(EnableKeysForOnlineServices)


//BEGIN_INCLUDE(SelectButtonFunction)
	// Lets the user choose the function of a shortcut button; the choice is kept in a member variable
	private void SelectButtonFunction(int Button)
	{

		// Reset because the list opens with item 0 checked and the click listener fires only when
		// the user picks a row.
		g_itemButtonSelected=0;
		final int pBtn=Button;
		// Fifteen entries in the order used everywhere else: position i is stored as i+1, which
		// selects icon case i+1 in SetButtonIcons and command 1000+i+1 in ExecuteCommand; "Scan
		// Code" at position 7 becomes 8, the scan icon and command 1008.
		CharSequence[] items = {"Event Calendar", "Rate Session", "Presenter's bio", "Location Map", "Event Map", "Useful Info", "PhotoConnect", "Scan Code", "My vCard", "Reach Hotel by Car", "Reach Hotel by Walk", "Twitter", "Photoconnect Site", "Refresh Data", "Sign In"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Shortcut");
		builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				g_itemButtonSelected=which;
			}
		})
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Stored only when OK is pressed; cancelling leaves the earlier
						// assignment, and the key matches the one onResume reads.
						Globals.globalButtonSet[pBtn]=g_itemButtonSelected+1;
						SharedPreferences myP = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
						SharedPreferences.Editor myEd=myP.edit();
						myEd.putInt("globalButtonSet"+String.valueOf(pBtn), Globals.globalButtonSet[pBtn]);
						myEd.commit();
						SetButtonIcons();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
//END_INCLUDE(SelectButtonFunction)


//BEGIN_INCLUDE(SetButtonIcons)
	private void SetButtonIcons()
	{
		String szImage="@drawable/b_re_plus";
		ImageButton myBtn = null;

		// A value outside 0 to 15 matches no case, so that button keeps the icon chosen for the
		// previous button, or the plus icon for the first.
		for(int i=0;i<6;i++)
		{
			switch (Globals.globalButtonSet[i])
			{
				case 0:
					szImage="@drawable/b_re_plus";
					break;
				case 1:
					szImage="@drawable/b_re_calendar";
					break;
				case 2:
					szImage="@drawable/b_re_star";
					break;
				case 3:
					szImage="@drawable/b_re_user";
					break;
				case 4:
					szImage="@drawable/b_re_mappoint";
					break;
				case 5:
					szImage="@drawable/b_re_map";
					break;
				case 6:
					szImage="@drawable/b_re_info";
					break;
				case 7:
					szImage="@drawable/b_re_camera";
					break;
				case 8:
					szImage="@drawable/b_re_scan";
					break;
				case 9:
					szImage="@drawable/b_re_qr_code";
					break;
				case 10:
					szImage="@drawable/b_re_car";
					break;
				case 11:
					szImage="@drawable/b_re_walk";
					break;
				case 12:
					szImage="@drawable/b_re_twitter";
					break;
				case 13:
					szImage="@drawable/b_re_documents";
					break;
				case 14:
					szImage="@drawable/b_re_refresh";
					break;
				case 15:
					szImage="@drawable/b_re_logon";
					break;
			}
			switch (i)
			{
				case 0:
					myBtn = (ImageButton) findViewById(R.id.ImageView01);
					break;
				case 1:
					myBtn = (ImageButton) findViewById(R.id.ImageView02);
					break;
				case 2:
					myBtn = (ImageButton) findViewById(R.id.ImageView03);
					break;
				case 3:
					myBtn = (ImageButton) findViewById(R.id.ImageView04);
					break;
				case 4:
					myBtn = (ImageButton) findViewById(R.id.ImageView05);
					break;
				case 5:
					myBtn = (ImageButton) findViewById(R.id.ImageView06);
					break;
			}
			// getIdentifier accepts the "@drawable/name" form with a null type and returns 0 when
			// no such drawable exists.
			myBtn.setImageResource(getResources().getIdentifier(szImage, null, getPackageName()));
		}
	}
//END_INCLUDE(SetButtonIcons)


//BEGIN_INCLUDE(UpdateWebView)
	 // apre la WebView e le passa il percorso del file
	private void UpdateWebView()
	{
		WebView mWebView = (WebView) findViewById(R.id.mainWebView);
		mWebView.getSettings().setBuiltInZoomControls(true);			// abilito lo zoom
		String szFileDir = getFilesDir().getAbsolutePath();
		// Ensures the page exists before the first download so the WebView always has a file to
		// load; this runs in onCreate and again after each successful update.
		Globals.CreateBlankPageIfFileNotExists(szFileDir+"/news.html");
		mWebView.loadUrl("file://"+szFileDir+"/news.html");			// carico nella webview
	}
//END_INCLUDE(UpdateWebView)


//BEGIN_INCLUDE(ExecuteCommand)
	private void ExecuteCommand(int iCommand)
	{
		// Codes below 1000 arrive through Globals.gActExec; codes 1001 to 1015 come from shortcut
		// buttons as their stored value plus 1000.
		switch (iCommand)
		{
			case 1:	// open drawer before loading camera.
			case (1000+7):	// PhotoConnect
			{
				// A signed-in user is recognised only by a voucher code of exactly 8 characters;
				// the default "<nd>" has 4 and fails.
				if(Globals.szVoucherCode.length()!=8)
				{
					Globals.msgbox(this, "Only Signed-in users can use this function. Please Sign in using the 'Sign In' menu.");
				}
				else
				{
					// Until acceptance has been saved under PhotoAccepted, which onResume reloads,
					// every attempt shows the disclaimer instead of the photo menu.
					if (!Globals.bPhotoAccepted)
					{
						Intent IDisclaimer = new Intent(this, Disclaimer.class);
						startActivity(IDisclaimer);
					}
					else
					{
						bPhotoMenu=true;
						// Opening the menu calls onPrepareOptionsMenu, which now inflates the
						// photo items because the flag is set.
						openOptionsMenu();
					}
				}
			}
			break;
			case 2:
				ManageQRCode();
				break;
			case 3:		// ICONREFRESH
			case (1000+14):	// MENU REFRESH
			{
                // The task's onPostExecute dismisses this dialog when the refresh ends, whether it
                // succeeded or not.
                progDlg = ProgressDialog.show(this, "", "Updating content...", true);
                new UpdateContent(RefreshCmdTypes.REFRESH_ALL).execute((Void[]) null);
			}
			break;
			case 4:	// scan code (and open drawer before loading camera.)
			case (1000+8):
				if(ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(this, QrReaderActivity.class);
					// With NO_HISTORY the opened screen is dropped from the back stack once the
					// user leaves it.
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
				}
				else
				{
					// ask all needed permissions
					CheckAllPermissions();
				}
				break;
			case (1000+1):	// run calendar;
			{
				Intent intent = new Intent(this, EventCalendarTab.class);
				intent.putExtra("isCalendar", true);		// true=Calendar with days
				startActivity(intent);
			}
			break;
			case (1000+2):	// run schedule;
			{
				Intent intent = new Intent(this, EventCalendarTab.class);
				intent.putExtra("isCalendar", false);		// false=schedule view mode
				startActivity(intent);
			}
			break;
			case (1000+3):	// presenter's bio;
			{
				Intent intent = new Intent(this, BiographyList.class);
				startActivity(intent);
			}
			break;
			case (1000+4):	// Location Map
			{
				// The geo URI places the pin at the stored coordinates with the encoded hotel text
				// as the search query; setPackage makes only Google Maps handle it.
				Uri gmmIntentUri = Uri.parse("geo:"+Globals.fHotelLat+","+Globals.fHotelLon+"?q=" + Uri.encode(Globals.szHotelInfo1));
				Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
				mapIntent.setPackage("com.google.android.apps.maps");
				startActivity(mapIntent);
			}
			break;
			case (1000+5):	// Event Map
			{
				if(Globals.szVoucherCode.length()!=8)
				{
					Globals.msgbox(this, "Only Signed-in users can use this function. Please Sign in using the 'Sign In' menu.");
				}
				else
				{
					Intent intent = new Intent(this, EventMap.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
				}
			}
			break;
			case (1000+6):	// info;
			{
				Intent intent = new Intent(this, WebInfo.class);
				Globals.CreateBlankPageIfFileNotExists(getFilesDir().getAbsolutePath() + "/info.html");
				String myURL = "file://"+getFilesDir().getAbsolutePath()+"/info.html";
				intent.putExtra("Title", "Useful Information");
				intent.putExtra("URLPath",myURL);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
			}
			break;
			case (1000+9):	// Show my code
			{
				if(Globals.szVoucherCode.length()!=8)
				{
					Globals.msgbox(this, "Only Signed-in users can use this function. Please Sign in using the 'Sign In' menu.");
				}
				else
				{
					Intent intent = new Intent(this, QRCodeView.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
				}
			}
			break;
			case (1000+10):
			{
				// The dirflg value picks the travel mode: d here for driving, w in the next case
				// for walking. The explicit Maps component is set only when that app is installed;
				// otherwise any app that accepts the web URL opens it.
				String url = "http://maps.google.com/maps?daddr="+Globals.fHotelLat+","+Globals.fHotelLon+"&dirflg=d";
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				if (Globals.isAppInstalled("com.google.android.apps.maps", getApplicationContext()))
					intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
				startActivity(intent);
			}
			break;
			case (1000+11):
			{
				String url = "http://maps.google.com/maps?daddr="+Globals.fHotelLat+","+Globals.fHotelLon+"&dirflg=w";
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				if (Globals.isAppInstalled("com.google.android.apps.maps", getApplicationContext()))
					intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
				startActivity(intent);
			}
			break;
			case (1000 + 12):
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Uses the link from the downloaded configuration, or "<nd>" when none has been
				// loaded yet.
				intent.setData(Uri.parse(Globals.szTwitterLink));
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
			}
			break;
			case (1000+13):	// PhotoConnect site
			{
				if(Globals.szVoucherCode.length()!=8)
				{
					Globals.msgbox(this, "Only Signed-in users can use this function. Please Sign in using the 'Sign In' menu.");
				}
				else
				{
					Intent intent = new Intent(this, WebInfo.class);
					intent.putExtra("Title", "PhotoConnect Posts");
					intent.putExtra("URLPath",Globals.szPhotoConnectLink);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
				}
			}
			break;
			case (1000+15):
			{
				// Offline, the tap does nothing and shows no message.
				if(Globals.isOnline(getApplicationContext()))
				{
					Intent intent = new Intent(this, SignIn.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(intent);
				}
			}
			break;
			default:
				break;
		}
	}
//END_INCLUDE(ExecuteCommand)


//BEGIN_INCLUDE(ManageQRCode)
	private void ManageQRCode()
	{
		// Dispatches on the prefix of the last scanned code: ":VC:" for a partner card, ":RA:" for
		// a session rating, or a web address; anything else is ignored.
		if(Globals.gszCodeScanned.startsWith(":VC:"))		// vcard exists
		{
			if(Globals.szVoucherCode.length()!=8)
			{
				Globals.msgbox(this, "Only Signed-in users can use this function. Please Sign in using the 'Sign In' menu.");
			}
			else
			{
				// The partner voucher is everything after the four-character prefix, e.g.
				// ":VC:ABCD1234" gives ABCD1234.
				String PartnerVoucher = Globals.gszCodeScanned.substring(4,Globals.gszCodeScanned.length());
				Log.d(getString(R.string.app_name), String.format("Partner Voucher: %s", PartnerVoucher));
				progDlg = ProgressDialog.show(this, "","Getting vCard data...", true);


				AddToContacts myAddContact = new AddToContacts(PartnerVoucher);
				myAddContact.execute((Void[]) null);
			}
		}
		else if(Globals.gszCodeScanned.startsWith(":RA:") && Globals.gszCodeScanned.length()>5)	// rate session
		{
			if(Globals.szVoucherCode.length()!=8)
			{
				Globals.msgbox(this, "Only Signed-in users can use this function. Please Sign in using the 'Sign In' menu.");
			}
			else
			{
				// Example: ":RA:AB_2" has length 8, so the session is characters 4 to 5, "AB", and
				// the day is the last character, "2"; the length test above rules out codes too
				// short for these cuts.
				String Session=Globals.gszCodeScanned.substring(4, Globals.gszCodeScanned.length()-2 );	// skip 4 initial characters, and last 2 characters
				String Day=Globals.gszCodeScanned.substring(Globals.gszCodeScanned.length()-1,Globals.gszCodeScanned.length());	// last character is the day

				Log.d(getString(R.string.app_name), String.format("Session and Day: %s - %s", Session, Day));

				try
				{
					Intent iInstantPoll = new Intent(getApplicationContext(), InstantPoll.class);
					iInstantPoll.putExtra("id", Session);
					// A day that is not a digit makes parseInt throw, the catch prints it, and no
					// poll screen opens.
					iInstantPoll.putExtra("session_day", Integer.parseInt(Day));
					startActivity(iInstantPoll);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		else if((Globals.gszCodeScanned.startsWith("http:")) || (Globals.gszCodeScanned.startsWith("https:")) || (Globals.gszCodeScanned.startsWith("www.")))
		{
			String szTitle="QR Code";
			String szMessage=String.format("The address %s seems a web link.\nDo you want to open it?", Globals.gszCodeScanned);

			AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);

			if (szTitle != null)
				dlgAlert.setTitle(szTitle);
			if (szMessage != null)
				dlgAlert.setMessage(szMessage);
			dlgAlert.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							String szLink = Globals.gszCodeScanned;
							// links without a scheme cannot be opened by a browser
							if (szLink.startsWith("www."))
								szLink = "http://" + szLink;
							intent.setData(Uri.parse(szLink));
							startActivity(intent);
						}
					});
			dlgAlert.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
			// Not cancelable, so the user must choose OK or Cancel.
			dlgAlert.setCancelable(false);
			dlgAlert.create().show();
		}
	}
//END_INCLUDE(ManageQRCode)


//BEGIN_INCLUDE(PhotoConnect)

	private String[] getOutputMediaFileImage()
	{
		// Returns a two-element array: the bare name, used later to rescan and name the upload,
		// and the full path given to the camera.
		String[] mediaFile=new String[2];
		String timeStamp;
		File mediaStorageDir = new File(getMyMediaImagesPath());

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists() && ! mediaStorageDir.mkdirs()) {
			Globals.msgbox(this,"Warning", "Failed to access to SD Card.", true);
			Log.d(getString(R.string.app_name), "failed to create directory");
			return null;
		}

		// Create a media file name
		timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		mediaFile[0]=timeStamp+ ".jpg";
		mediaFile[1]=mediaStorageDir.getPath() + File.separator+mediaFile[0];
		return mediaFile;
	}

	String getMyMediaImagesPath() {
		// A subfolder of the public Pictures directory, so photos remain visible to gallery apps.
		return Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES) + File.separator + "GCS Connect Images";
	}

	/**
	 * For a capture, the camera has already written to the EXTRA_OUTPUT file, so the data intent
	 * is not used and the name kept in szFileName finds the file; a gallery pick passes a full
	 * path instead.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE)
		{
			if (resultCode == RESULT_OK) {
				// If a file was successfully saved, add it to MediaStore to be displayed by GalleryApp
				rescanGcsconnectMediaGallery(szFileName);

				// The dialog is dismissed by ProcessImageAcquired when the upload ends.
				progDlg = ProgressDialog.show(this, "","Processing image...", true);
				ProcessImageAcquired myProcessImage = new ProcessImageAcquired(szFileName);
				myProcessImage.execute((Void[])null);
			}
		}
		else if(requestCode == SELECT_IMAGE)
		{
			if(resultCode == RESULT_OK)
			{
				// send the image picked from the gallery
				progDlg = ProgressDialog.show(this, "","Processing image...", true);
				Uri myUri = data.getData();
				ProcessImageAcquired myProcessImage = new ProcessImageAcquired(getRealPathFromURI(myUri), true);
				myProcessImage.execute((Void[])null);
			}
		}
	}

	/**
	 * Broadcasts a media scan so the new photo appears in gallery apps.
	 */
	private void rescanGcsconnectMediaGallery(String actualImage)
	{
		String actualImageWithPath=getMyMediaImagesPath()+File.separator+actualImage;
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(actualImageWithPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}

	/**
	 * Reads the file path from the media store's DATA column of the first row; when the provider
	 * returns no cursor, the URI's own path is used.
	 */
	private String getRealPathFromURI(Uri contentURI)
	{
		String path;
		Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
		if (cursor == null)
		{
			// Source is Dropbox or other similar local file path
			path = contentURI.getPath();
		}
		else
		{
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			path = cursor.getString(idx);
			cursor.close();
		}
		return path;
	}
//END_INCLUDE(PhotoConnect)

//BEGIN_INCLUDE(UpdateContentAsyncTask)
	private class UpdateContent extends AsyncTask<Void, Void, Integer> {

		// Stays empty when a failing step has no message of its own (a map or file write failure).
		private String szResult = "";
		/**
		 * Chooses which of the four download stages doInBackground runs.
		 */
		private RefreshCmdTypes RefreshType;

		UpdateContent(RefreshCmdTypes UpdateType)
		{
			RefreshType=UpdateType;
		}

		/**
		 * Stages by type: ADD_TO_NOTIFIER deletes icons and registers the token; REFRESH_ALL does
		 * that plus configuration and pages; REFRESH_ALL_BUT_ICONS skips the icon deletion;
		 * REFRESH_CONFIGURATION and DAILY_POLLING fetch the configuration but download content
		 * only for a newer version; DAILY_POLLING and REFRESH_PUSH_MESSAGES fetch the info and
		 * news pages. Zero means success; the first nonzero step result is returned at once.
		 */
		protected Integer doInBackground(Void... empty) {
			// Starts at 9999 so a run in which no step sets a result, such as
			// REFRESH_CONFIGURATION with no newer version, ends in the failure branch of
			// onPostExecute and does not reset the update time.
			Integer iRet=9999;

			if((RefreshType==RefreshCmdTypes.ADD_TO_NOTIFIER) || (RefreshType==RefreshCmdTypes.REFRESH_ALL))
			{
				Log.d(getString(R.string.app_name), "Deleting Icons...");
				// delete icons
				String[] mystr = getApplicationContext().fileList();
				// Every file in the private files folder whose name ends in "png" is deleted.
				for (int n = 0; n < mystr.length; n++)
					if (mystr[n].endsWith("png"))
						getApplicationContext().deleteFile(mystr[n]);
			}

			if((RefreshType==RefreshCmdTypes.ADD_TO_NOTIFIER) || (RefreshType==RefreshCmdTypes.REFRESH_ALL) || (RefreshType==RefreshCmdTypes.REFRESH_ALL_BUT_ICONS))
			{
				ArrayList<NameValuePair> InputParms = new ArrayList<>();
				InputParms.add(new BasicNameValuePair("Method", "AddNotifier"));
				InputParms.add(new BasicNameValuePair("ClientType", "Android"));
				InputParms.add(new BasicNameValuePair("DeviceID", Globals.szDeviceId));
				InputParms.add(new BasicNameValuePair("NotificatorID", Globals.szNotificatorId));

				ArrayList<NameValuePair> OutputParms = new ArrayList<>();
				OutputParms.add(new BasicNameValuePair("_result", ""));
				OutputParms.add(new BasicNameValuePair("_desc", ""));

				// The first two outputs carry the server's numeric code and text; on success the
				// code becomes iRet, which for ADD_TO_NOTIFIER is the final result since no later
				// stage runs.
				if (!Globals.jsonExecute("https://api.conference.example//AddNotifier.php", InputParms, OutputParms))
				{
					String szValueRead = OutputParms.get(0).getValue().trim();
					iRet = Integer.parseInt(szValueRead);
					szResult = OutputParms.get(1).getValue().trim();
					return iRet;
				}
				else
				{
					String szValueRead = OutputParms.get(0).getValue().trim();
					iRet = Integer.parseInt(szValueRead);
					szResult = OutputParms.get(1).getValue().trim();
				}
			}

			if((RefreshType==RefreshCmdTypes.REFRESH_ALL) || (RefreshType==RefreshCmdTypes.REFRESH_ALL_BUT_ICONS) || (RefreshType==RefreshCmdTypes.REFRESH_CONFIGURATION) || (RefreshType==RefreshCmdTypes.DAILY_POLLING))
			{
				ArrayList<NameValuePair> InputParms = new ArrayList<>();
				InputParms.add(new BasicNameValuePair("Method", "GetConfiguration"));
				InputParms.add(new BasicNameValuePair("VoucherID", Globals.szVoucherCode));
				InputParms.add(new BasicNameValuePair("DeviceID", Globals.szDeviceId));

				ArrayList<NameValuePair> OutputParms = new ArrayList<>();
				OutputParms.add(new BasicNameValuePair("Version", ""));
				OutputParms.add(new BasicNameValuePair("EventDays", ""));
				OutputParms.add(new BasicNameValuePair("EventName", ""));
				OutputParms.add(new BasicNameValuePair("Twitter", ""));
				OutputParms.add(new BasicNameValuePair("Facebook", ""));
				OutputParms.add(new BasicNameValuePair("PhotoConnect", ""));
				OutputParms.add(new BasicNameValuePair("HotelInfo1", ""));
				OutputParms.add(new BasicNameValuePair("HotelInfo2", ""));
				OutputParms.add(new BasicNameValuePair("HotelPhone", ""));
				OutputParms.add(new BasicNameValuePair("HotelLat", ""));
				OutputParms.add(new BasicNameValuePair("HotelLon", ""));

				if (!Globals.jsonExecute("https://api.conference.example//GetConfiguration.php", InputParms, OutputParms))
				{
					String szValueRead = OutputParms.get(0).getValue().trim();
					iRet = Integer.parseInt(szValueRead);
					szResult = OutputParms.get(1).getValue().trim();
					return iRet;
				}
				else
				{
					// A newer server version is required only for DAILY_POLLING and
					// REFRESH_CONFIGURATION; the two full refreshes always rewrite. Example: with
					// version 5 stored, a server version of 6 downloads everything, while 5 skips
					// this block.
					if(((Globals.iLastVersionLoaded < Integer.parseInt(OutputParms.get(0).getValue().trim())) && (RefreshType==RefreshCmdTypes.DAILY_POLLING)) ||
					   ((Globals.iLastVersionLoaded < Integer.parseInt(OutputParms.get(0).getValue().trim())) && (RefreshType==RefreshCmdTypes.REFRESH_CONFIGURATION)) ||
							((RefreshType==RefreshCmdTypes.REFRESH_ALL_BUT_ICONS)) ||
								(RefreshType==RefreshCmdTypes.REFRESH_ALL))
					{
						// Globals are updated here on the background thread but written to
						// preferences only by onPostExecute after the whole run succeeds.
						Globals.iLastVersionLoaded = Integer.parseInt(OutputParms.get(0).getValue().trim());
						Globals.iEventDays = Integer.parseInt(OutputParms.get(1).getValue().trim());
						Globals.szEventName = OutputParms.get(2).getValue().trim();
						Globals.szTwitterLink = OutputParms.get(3).getValue().trim();
						Globals.szFacebookLink = OutputParms.get(4).getValue().trim();
						Globals.szPhotoConnectLink = OutputParms.get(5).getValue().trim();
						Globals.szHotelInfo1 = OutputParms.get(6).getValue().trim();
						Globals.szHotelInfo2 = OutputParms.get(7).getValue().trim();
						Globals.szHotelPhone = OutputParms.get(8).getValue().trim();
						Globals.fHotelLat = Float.parseFloat(OutputParms.get(9).getValue().trim());
						Globals.fHotelLon = Float.parseFloat(OutputParms.get(10).getValue().trim());

						// Get Schedule
						iRet = GetXmlDay(1, "day1.xml", szResult);
						if (iRet != 0) return iRet;
						iRet = GetXmlDay(2, "day2.xml", szResult);
						if (iRet != 0) return iRet;
						iRet = GetXmlDay(3, "day3.xml", szResult);
						if (iRet != 0) return iRet;
						iRet = GetXmlDay(4, "day4.xml", szResult);
						if (iRet != 0) return iRet;
						iRet = GetXmlDay(5, "day5.xml", szResult);
						if (iRet != 0) return iRet;
						iRet = GetAsciiFile("PresentersList", "bio.xml", szResult);
						if (iRet != 0) return iRet;

						// get map
						iRet = Globals.CopyBinaryFileFromSiteToLocalContext(getApplicationContext(), "https://api.conference.example/GCSMap.html", "map.html");
						if (iRet != 0) return iRet;
					}
				}
			}
			if((RefreshType==RefreshCmdTypes.REFRESH_PUSH_MESSAGES) || (RefreshType==RefreshCmdTypes.REFRESH_ALL) || (RefreshType==RefreshCmdTypes.REFRESH_ALL_BUT_ICONS) || (RefreshType==RefreshCmdTypes.DAILY_POLLING))
			{
				iRet = GetAsciiFile("UsefulInfo", "info.html", szResult);
				if (iRet != 0) return iRet;
				iRet = GetAsciiFile("WhatsNew", "news.html", szResult);
				if (iRet != 0) return iRet;
			}
			// Reached only when every stage that ran returned 0, or none ran; this text is shown
			// as a toast on success.
			szResult="Content updated.";
			return iRet;
		}   // END DoInBackground

		/**
		 * Asks the server for one day's schedule and writes the returned text to the named private
		 * file, replacing any earlier copy. Returns 0 on success and 101 when the file cannot be
		 * opened or written.
		 */
		private int GetXmlDay(int iDayNr, String FileDest, String szRetMessage)
		{
			String szApp;
			Integer iRet=9999;

			ArrayList<NameValuePair> InputParms = new ArrayList<>();
			InputParms.add(new BasicNameValuePair("Method", "GetXmlDay"));
			InputParms.add(new BasicNameValuePair("DayNr", String.valueOf(iDayNr)));
			InputParms.add(new BasicNameValuePair("VoucherID", Globals.szVoucherCode));
			InputParms.add(new BasicNameValuePair("DeviceID", Globals.szDeviceId));

			ArrayList<NameValuePair> OutputParms = new ArrayList<>();
			OutputParms.add(new BasicNameValuePair("content", ""));

			if (!Globals.jsonExecute("https://api.conference.example//GetXmlDay.php", InputParms, OutputParms))
			{
				String szValueRead = OutputParms.get(0).getValue().trim();
				iRet = Integer.parseInt(szValueRead);
				szResult = OutputParms.get(1).getValue().trim();
				return iRet;
			}
			else
			{
				szApp = OutputParms.get(0).getValue().trim();
				try
				{
					FileOutputStream fos = openFileOutput(FileDest, Context.MODE_PRIVATE);
					try
					{
						// getBytes uses the platform's default charset to turn the text into
						// bytes.
						fos.write(szApp.getBytes());
						fos.close();
						iRet=0;
					}
					catch (IOException e) {
						e.printStackTrace();
						iRet = 101;
					}
				}
				catch (FileNotFoundException e) {
					e.printStackTrace();
					iRet = 101;
				}
			}
			return iRet;
		}

		/**
		 * Works like GetXmlDay but names the content by type, such as "WhatsNew", which is written
		 * to news.html.
		 */
		private int GetAsciiFile(String szFileType, String FileDest, String szRetMessage)
		{
			String szApp;
			Integer iRet=9999;

			ArrayList<NameValuePair> InputParms = new ArrayList<>();
			InputParms.add(new BasicNameValuePair("Method", "GetAsciiFile"));
			InputParms.add(new BasicNameValuePair("FileType", szFileType.trim()));
			InputParms.add(new BasicNameValuePair("VoucherID", Globals.szVoucherCode));
			InputParms.add(new BasicNameValuePair("DeviceID", Globals.szDeviceId));

			ArrayList<NameValuePair> OutputParms = new ArrayList<>();
			OutputParms.add(new BasicNameValuePair("content", ""));

			if (!Globals.jsonExecute("https://api.conference.example//GetAsciiFile.php", InputParms, OutputParms))
			{
				String szValueRead = OutputParms.get(0).getValue().trim();
				iRet = Integer.parseInt(szValueRead);
				szResult = OutputParms.get(1).getValue().trim();
				return iRet;
			}
			else
			{
				szApp = OutputParms.get(0).getValue().trim();
				try
				{
					FileOutputStream fos = openFileOutput(FileDest, Context.MODE_PRIVATE);
					try
					{
						fos.write(szApp.getBytes());
						fos.close();
						iRet=0;
					}
					catch (IOException e)
					{
						e.printStackTrace();
						iRet = 101;
					}
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
					iRet = 101;
				}
			}
			return iRet;
		}


		/**
		 * Runs on the UI thread; the dismissal sits in a try because the ADD_TO_NOTIFIER run
		 * starts no dialog and progDlg may be null.
		 */
		protected void onPostExecute(Integer iResult)
		{
			try
			{
				progDlg.dismiss();
			}
			catch(Exception e)
			{

			}

			if(iResult==0)
			{
				SharedPreferences myP = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
				SharedPreferences.Editor myEd=myP.edit();
				myEd.putString("NotificatorId", Globals.szNotificatorId);
				// Saving the current time restarts the 24-hour window that onResume checks, and
				// the text format matches the one it parses.
				myEd.putString("dtLastUpload", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
				myEd.putInt("iLastVersionLoaded", Globals.iLastVersionLoaded);
				myEd.putInt("iEventDays", Globals.iEventDays);
				myEd.putString("szEventName", Globals.szEventName);
				myEd.putString("szTwitterLink", Globals.szTwitterLink);
				myEd.putString("szFacebookLink", Globals.szFacebookLink);
				myEd.putString("szPhotoConnectLink", Globals.szPhotoConnectLink);
				myEd.putString("szHotelInfo1", Globals.szHotelInfo1);
				myEd.putString("szHotelInfo2", Globals.szHotelInfo2);
				myEd.putString("szHotelPhone", Globals.szHotelPhone);
				myEd.putFloat("fHotelLat", Globals.fHotelLat);
				myEd.putFloat("fHotelLon", Globals.fHotelLon);
				myEd.commit();

				// Reloads news.html so a newly downloaded page is shown.
				UpdateWebView();

				if(szResult.length()>0)
					Toast.makeText(MainActivity.this, szResult, Toast.LENGTH_LONG).show();

				TextView myTV=(TextView) findViewById(R.id.TopMenuText);
				myTV.setText(Globals.szEventName);
			}
			else
			{
				// A failure with no message from the server, such as a write error, ends silently.
				if(szResult.length()>0)
					Globals.msgbox(MainActivity.this, szResult);
			}
		}

	}
//END_INCLUDE(UpdateContentAsyncTask)

//BEGIN_INCLUDE(AddToContactsAsynchTask)
	private class AddToContacts extends AsyncTask<Void, Void, Integer> {

		private String szResult;
		private String szPartnerVoucherID;

		AddToContacts(String szPartnerVoucher)
		{
			szPartnerVoucherID=szPartnerVoucher;
		}

		/**
		 * Fetches the partner's card from the server; on success the thirteen outputs fill the
		 * partner fields in order and 0 is returned.
		 */
		protected Integer doInBackground(Void... myNothing) {
			Integer iRet;
			ArrayList<NameValuePair> InputParms = new ArrayList<>();
			InputParms.add(new BasicNameValuePair("Method", "VCard"));
			InputParms.add(new BasicNameValuePair("VoucherID", Globals.szVoucherCode));
			InputParms.add(new BasicNameValuePair("PartnerVoucherID", szPartnerVoucherID));
			InputParms.add(new BasicNameValuePair("DeviceID", Globals.szDeviceId));

			ArrayList<NameValuePair> OutputParms = new ArrayList<>();
			OutputParms.add(new BasicNameValuePair("first_name", ""));
			OutputParms.add(new BasicNameValuePair("last_name", ""));
			OutputParms.add(new BasicNameValuePair("job_title", ""));
			OutputParms.add(new BasicNameValuePair("company", ""));
			OutputParms.add(new BasicNameValuePair("address1", ""));
			OutputParms.add(new BasicNameValuePair("address2", ""));
			OutputParms.add(new BasicNameValuePair("zipcode", ""));
			OutputParms.add(new BasicNameValuePair("city", ""));
			OutputParms.add(new BasicNameValuePair("country", ""));
			OutputParms.add(new BasicNameValuePair("e_mail", ""));
			OutputParms.add(new BasicNameValuePair("phone", ""));
			OutputParms.add(new BasicNameValuePair("mobile", ""));
			OutputParms.add(new BasicNameValuePair("website", ""));

			if (!Globals.jsonExecute("https://api.conference.example//GetVCard.php", InputParms, OutputParms))
			{
				String szValueRead = OutputParms.get(0).getValue().trim();
				iRet = Integer.parseInt(szValueRead);
				szResult = OutputParms.get(1).getValue().trim();
				return iRet;
			}
			else
			{
				partnerFName=OutputParms.get(0).getValue().trim();
				partnerLName=OutputParms.get(1).getValue().trim();
				partnerTitle=OutputParms.get(2).getValue().trim();
				partnerCompany=OutputParms.get(3).getValue().trim();
				partnerAddress1=OutputParms.get(4).getValue().trim();
				partnerAddress2=OutputParms.get(5).getValue().trim();
				partnerZip=OutputParms.get(6).getValue().trim();
				partnerCity=OutputParms.get(7).getValue().trim();
				partnerCountry=OutputParms.get(8).getValue().trim();
				partnerEmail=OutputParms.get(9).getValue().trim();
				partnerPhone=OutputParms.get(10).getValue().trim();
				partnerMobile=OutputParms.get(11).getValue().trim();
				partnerUrl=OutputParms.get(12).getValue().trim();
				partnerState="";
				iRet=0;
			}
			return iRet;
		}   // END DoInBackground


		/**
		 * Opens the contacts app's new-contact form prefilled with the partner data; nothing is
		 * saved until the user confirms there.
		 */
		protected void onPostExecute(Integer iResult)
		{
			try
			{
				progDlg.dismiss();
			}
			catch(Exception e)
			{

			}

			if(iResult==0)
			{
				Intent intent = new Intent(Intent.ACTION_INSERT);
				intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
				intent.putExtra(ContactsContract.Intents.Insert.NAME, partnerFName + " " + partnerLName);
				intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, partnerTitle);
				intent.putExtra(ContactsContract.Intents.Insert.COMPANY, partnerCompany);
				// Three postal lines: "address1 address2", then "zip city", then the country.
				intent.putExtra(ContactsContract.Intents.Insert.POSTAL, partnerAddress1+" "+partnerAddress2+"\n"+partnerZip+" "+partnerCity+"\n"+partnerCountry);
				intent.putExtra(ContactsContract.Intents.Insert.EMAIL, partnerEmail);
				intent.putExtra(ContactsContract.Intents.Insert.PHONE, partnerPhone);
				intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
				intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, partnerMobile);
				intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
				intent.putExtra(ContactsContract.Intents.Insert.DATA, partnerUrl);

				// start the activity...
				if (intent.resolveActivity(getPackageManager()) != null)
					startActivity(intent);
			}
			else
			{
				if(szResult.length()>0)
					Globals.msgbox(MainActivity.this,szResult);
			}
		}
	}
//END_INCLUDE(AddToContactsAsynchTask)





	//BEGIN_INCLUDE(ProcessImageAcquiredAsyncTask)
	private class ProcessImageAcquired extends AsyncTask<Void, Void, String> {

		/**
		 * Either a bare name inside the app's picture folder or, when bFullPath is true, a
		 * complete path from the gallery.
		 */
		String szImgFile;
		boolean bFullPath;

		public ProcessImageAcquired(String szImgFile){
			this.szImgFile=szImgFile;
			bFullPath=false;
		}

		public ProcessImageAcquired(String szImgFile, boolean bFullPath){
			this.szImgFile=szImgFile;
			this.bFullPath=bFullPath;
		}

		/**
		 * Returns a short status text that onPostExecute shows; loading and sending each add their
		 * own line.
		 */
		protected String doInBackground(Void... empty) {

			byte[] byteArray;
			long chunkSize=512;
			String urlServer = "https://api.conference.example/ImgSndMobile.php";
			// Send Picture
			String lineEnd="\r\n";
			String twoHyphens="--";
			String boundary="*****";
			String szResult="";

			// Resample image
			try
			{
				String szSourceImage=(bFullPath)? szImgFile : getMyMediaImagesPath()+File.separator+szImgFile;
				InputStream in = new FileInputStream(szSourceImage);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// With inJustDecodeBounds only the image size is read, so nothing large is
				// allocated for this first pass.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, options);
				in.close();

				//Determine Ratio based on "in" Bitmap
				final int inWidth=options.outWidth;
				final int inHeight=options.outHeight;
				float myRatio;
				int iMyRatio;
				final int sndW;
				final int sndH;

				// One ratio taken from the longer side, so the proportions between X and Y are kept
				if(inWidth>inHeight)
				{
					myRatio=(float)(inWidth)/1280;
				}
				else
				{
					// Example: a 4000x3000 photo gives a ratio of 3.125 and is sent as 1280x960; a
					// 3000x4000 portrait gives 3.906 and is sent as 768x1024.
					myRatio=(float)(inHeight)/1024;
				}
				iMyRatio=(int) myRatio;
				sndW=(int)(inWidth / myRatio);
				sndH=(int)(inHeight / myRatio);

				InputStream in1 = new FileInputStream(szSourceImage);
				BitmapFactory.Options options1 = new BitmapFactory.Options();
				// The whole part of the ratio is the sample size, which the decoder may round down
				// to a power of two; it only shrinks the first decode, and the exact size comes
				// from createScaledBitmap.
				options1.inSampleSize = iMyRatio;
				Bitmap roughBitmap = BitmapFactory.decodeStream(in1, null, options1);
				in1.close();
				System.gc();
				Bitmap bmImage = Bitmap.createScaledBitmap(roughBitmap, sndW, sndH, true);
				roughBitmap.recycle();
				System.gc();
				Log.d(getString(R.string.app_name), "Image loaded from SD card.");

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// JPEG quality 80; the bytes are kept in memory for the upload below.
				bmImage.compress(Bitmap.CompressFormat.JPEG, 80, stream);
				byteArray = stream.toByteArray();   // (int)byteArray.length = bytes of array
				bmImage.recycle();
				System.gc();
			}
			catch(Exception e)
			{
				szResult+="- Unable to load image.\r\n";
				Log.d(getString(R.string.app_name), "Unable to load image from SD card.\n" + e.getMessage());
				e.printStackTrace();
				return szResult;
			}

			try
			{
				String FileName;
				if(bFullPath)
				{
					String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
					// For a gallery image a new timestamp is made; a camera photo's name is
					// already a timestamp, so both uploads read as device ID, underscore, time.
					FileName = Globals.szDeviceId + "_" + timeStamp + ".jpg";       // Filename is composed like this: DEVICEID_DATETIME.JPG
				}
				else
				{
					FileName = Globals.szDeviceId + "_" + szImgFile;
				}

				// Send file to the server
				URL url = new URL(urlServer);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(15000);    // equivalent to 15 seconds
				connection.setReadTimeout(30000);    // 30 seconds
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setUseCaches(false);
				connection.setRequestMethod("POST");

				connection.setRequestProperty("Connection", "Keep-Alive");
				// The body is a single multipart part: opening boundary, a disposition naming the
				// field myfile, a blank line, the JPEG bytes, then the closing boundary.
				connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

				DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
				outputStream.writeBytes(twoHyphens + boundary + lineEnd);
				outputStream.writeBytes("Content-Disposition: form-data;name=\"myfile\"; filename=\"" + FileName + "\"" + lineEnd);
				outputStream.writeBytes(lineEnd);

				// Writes at most 512 bytes per call; a 1300-byte image goes out as 512, 512 and
				// 276 bytes.
				for (long lOffset = 0; lOffset < byteArray.length; lOffset += chunkSize)
				{
					long trChunk = byteArray.length - lOffset;
					if (trChunk > chunkSize)
						trChunk = chunkSize;
					outputStream.write(byteArray, (int) lOffset, (int) trChunk);
				}

				// send multipart form data necesssary after file data...
				outputStream.writeBytes(lineEnd);
				outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

				// close streams
				int serverResponseCode = connection.getResponseCode();
				String serverResponseMessage = connection.getResponseMessage();

				InputStream myInputStream = connection.getInputStream();
				BufferedReader myRecvReader = new BufferedReader(new InputStreamReader(myInputStream));
				String szLine, szResponse = "";
				do
				{
					szLine = myRecvReader.readLine();
					if (szLine != null) {
						szResponse += szLine;
					}
				} while (szLine != null);
				myInputStream.close();
				outputStream.flush();
				outputStream.close();

				szResult+="- image Sent.";
				Log.d(getString(R.string.app_name), "Image Sent.");
				Log.d(getString(R.string.app_name), "ServerResponseCode->" + Integer.toString(serverResponseCode));
				Log.d(getString(R.string.app_name), "ServerResponseMessage->" + serverResponseMessage);
				Log.d(getString(R.string.app_name), "Input Stream->" + szResponse);
			}
			catch(Exception e)
			{
				szResult+="- Unable to send image.";
				Log.d(getString(R.string.app_name), "Unable to send image\n" + e.getMessage());
				e.printStackTrace();
			}
			return szResult;
		}   // END DoInBackground


		protected void onPostExecute(String result)
		{
			try
			{
				progDlg.dismiss();
			}
			catch(Exception e)
			{

			}

			// Shows the status text under the PhotoConnect title whatever the outcome.
			Globals.msgbox(MainActivity.this,"PhotoConnect",result,false);
		}
	}
	//END_INCLUDE(ProcessImageAcquiredAsyncTask)
}
