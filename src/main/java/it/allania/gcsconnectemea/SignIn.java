/*
 * Lets the user enter contact fields and a voucher code, keeps them in private shared preferences,
 * and redeems the voucher through a web service. onStart loads the saved values into
 * Globals.gVCard and Globals.szVoucherCode and fills the form. OnBtnSignIn copies the form back
 * into those globals, saves them and, when online, starts CallLoginWebService behind a progress
 * dialog. The task posts the fields as name/value pairs and reads back a result code and a text.
 * Code 0 shows the text, sets gActExec to 3 and closes the screen; any other code resets the saved
 * voucher and shows the text in a message box.
 */
package it.allania.gcsconnectemea;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignIn extends Activity 
{
	/**
	 * Shown in OnBtnSignIn just before the task starts and dismissed in onPostExecute.
	 */
	private ProgressDialog progDlg;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Set the layout of this activity
        setContentView(R.layout.sign_in);
        ((TextView)findViewById(R.id.TopMenuText)).setText("Sign In");        
        // Menu button
        View.OnClickListener redirectClickListener = new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	SignIn.this.finish();          
            }
        };
        View TmView;
        TmView = findViewById(R.id.TopMenuImgOpenLeft);
        TmView.setOnClickListener(redirectClickListener);	    	
    }

    @Override
    public void onStart() 
    {
        // Runs every time the screen becomes visible, so the form is refilled from preferences
        // each time.
        super.onStart();
        // recall saved data 
        RWVCard(false);   // read the data

        //initialize each field in the sign in view
        // card
        ((EditText) findViewById(R.id.SiEtFName        )).setText(Globals.gVCard[0 ]);
        ((EditText) findViewById(R.id.SiEtLName        )).setText(Globals.gVCard[1 ]);
        ((EditText) findViewById(R.id.SiEtTitle        )).setText(Globals.gVCard[2 ]);
        ((EditText) findViewById(R.id.SiEtCompany      )).setText(Globals.gVCard[3 ]);
        ((EditText) findViewById(R.id.SiEtAddress1     )).setText(Globals.gVCard[4 ]);
        ((EditText) findViewById(R.id.SiEtAddress2     )).setText(Globals.gVCard[5 ]);
        ((EditText) findViewById(R.id.SiEtZipCode      )).setText(Globals.gVCard[6 ]);
        ((EditText) findViewById(R.id.SiEtCity         )).setText(Globals.gVCard[7 ]);
        ((EditText) findViewById(R.id.SiEtCountry      )).setText(Globals.gVCard[8 ]);
        ((EditText) findViewById(R.id.SiEtEMail        )).setText(Globals.gVCard[9 ]);
        ((EditText) findViewById(R.id.SiEtPhone        )).setText(Globals.gVCard[10]);
        ((EditText) findViewById(R.id.SiEtMobile       )).setText(Globals.gVCard[11]);
        // "<nd>" is the value read when no voucher is saved, and the value a failed redeem writes,
        // so it is shown as an empty field.
        if (Globals.szVoucherCode.equals("<nd>"))
        	((EditText) findViewById(R.id.SiEtVoucher  )).setText("");
        else
        	((EditText) findViewById(R.id.SiEtVoucher  )).setText(Globals.szVoucherCode);
	}
    
    public void OnBtnSignIn(View v)
    {
    	// read data from the view
        Globals.gVCard [ 0] = ((EditText) findViewById(R.id.SiEtFName   		 	)).getText().toString().trim();
        Globals.gVCard [ 1] = ((EditText) findViewById(R.id.SiEtLName    		 	)).getText().toString().trim();
        Globals.gVCard [ 2] = ((EditText) findViewById(R.id.SiEtTitle    		 	)).getText().toString().trim();
        Globals.gVCard [ 3] = ((EditText) findViewById(R.id.SiEtCompany  		 	)).getText().toString().trim();
        Globals.gVCard [ 4] = ((EditText) findViewById(R.id.SiEtAddress1 		 	)).getText().toString().trim();
        Globals.gVCard [ 5] = ((EditText) findViewById(R.id.SiEtAddress2 		 	)).getText().toString().trim();
        Globals.gVCard [ 6] = ((EditText) findViewById(R.id.SiEtZipCode  		 	)).getText().toString().trim();
        Globals.gVCard [ 7] = ((EditText) findViewById(R.id.SiEtCity     		 	)).getText().toString().trim();
        Globals.gVCard [ 8] = ((EditText) findViewById(R.id.SiEtCountry  		 	)).getText().toString().trim();
        Globals.gVCard [ 9] = ((EditText) findViewById(R.id.SiEtEMail   		 	)).getText().toString().trim();
        Globals.gVCard [10] = ((EditText) findViewById(R.id.SiEtPhone   		 	)).getText().toString().trim();
        Globals.gVCard [11] = ((EditText) findViewById(R.id.SiEtMobile   		 	)).getText().toString().trim();
        // Values are trimmed, so a voucher typed with surrounding spaces still has the 8
        // characters the menu's sign-in check wants.
        Globals.szVoucherCode = ((EditText) findViewById(R.id.SiEtVoucher)).getText().toString().trim();
        
        // Saved before the server answers, so the entered values persist even if the redeem call
        // fails or the device is offline.
        RWVCard(true); // save the data
        
        // web service call to redeem the voucher
		if (Globals.isOnline(this.getApplicationContext()))
		{
			// The dialog is indeterminate and blocks the screen until onPostExecute dismisses it.
			progDlg=ProgressDialog.show(this, "", "Signing in...", true);
			CallLoginWebService myLoginCall = new CallLoginWebService();
			myLoginCall.execute();
		}
		else
			Toast.makeText(getApplicationContext(), "No Internet connection.", Toast.LENGTH_SHORT).show();        
    }
    
	/**
	 * Loading and saving share one preferences file named after the app_name string, with the keys
	 * VoucherCode and gVCard0 to gVCard19; the loop covers 20 slots, while the form uses indices 0
	 * to 11.
	 */
	public void RWVCard(boolean bWrite) // read or write the saved fields
	{
		int n;
	    SharedPreferences myP = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
	    if (bWrite)
	    {// write   
		    SharedPreferences.Editor myEd = myP.edit();
		    // VoucherCode
		    myEd.putString("VoucherCode", Globals.szVoucherCode);
			// vCard
			for(n = 0; n < 20; n++)
				myEd.putString("gVCard"+String.valueOf(n), Globals.gVCard[n]);
		    // commit writes synchronously, so the values are stored before the network task
		    // starts.
		    myEd.commit();
	    }
	    else
	    {// read
	    	Globals.szVoucherCode = myP.getString("VoucherCode", "<nd>");
	    	// Missing keys read back as empty strings.
	    	for(n = 0; n < 20; n++)
	    		Globals.gVCard[n] = myP.getString("gVCard"+String.valueOf(n), "");
	    }
	}
	
    /**
     * Sends the redeem request off the UI thread; iRet and szResult carry the reply to
     * onPostExecute.
     */
    private class CallLoginWebService extends AsyncTask<Void, Void, Void> 
    {
        String szResult = ""; // result from REST call
        int iRet;
        
    	@Override  
        protected Void doInBackground(Void... myNothing) 
    	{	
   		    ArrayList<NameValuePair> InputParms = new ArrayList<NameValuePair>();
   		    InputParms.add(new BasicNameValuePair("Method"    ,"Redeem"							       ));
   		    // The first argument of each pair is the request key; every value goes through
   		    // Globals.neAsSpace before it is sent.
   		    InputParms.add(new BasicNameValuePair("VoucherID" ,Globals.neAsSpace(Globals.szVoucherCode )));
   		    InputParms.add(new BasicNameValuePair("FirstName" ,Globals.neAsSpace(Globals.gVCard[0 ]   )));
   		    InputParms.add(new BasicNameValuePair("LastName"  ,Globals.neAsSpace(Globals.gVCard[1 ]   )));
   		    InputParms.add(new BasicNameValuePair("JobTitle"  ,Globals.neAsSpace(Globals.gVCard[2 ]   )));
   		    InputParms.add(new BasicNameValuePair("Company"   ,Globals.neAsSpace(Globals.gVCard[3 ]   )));
   		    InputParms.add(new BasicNameValuePair("Address1"  ,Globals.neAsSpace(Globals.gVCard[4 ]   )));
   		    InputParms.add(new BasicNameValuePair("Address2"  ,Globals.neAsSpace(Globals.gVCard[5 ]   )));
   		    InputParms.add(new BasicNameValuePair("ZipCode"   ,Globals.neAsSpace(Globals.gVCard[6 ]   )));
   		    InputParms.add(new BasicNameValuePair("City"      ,Globals.neAsSpace(Globals.gVCard[7 ]   )));
   		    InputParms.add(new BasicNameValuePair("Country"   ,Globals.neAsSpace(Globals.gVCard[8 ]   )));
   		    InputParms.add(new BasicNameValuePair("Email"     ,Globals.neAsSpace(Globals.gVCard[9 ]   )));
   		    InputParms.add(new BasicNameValuePair("PhoneNr"   ,Globals.neAsSpace(Globals.gVCard[10]   )));
   		    InputParms.add(new BasicNameValuePair("MobileNr"  ,Globals.neAsSpace(Globals.gVCard[11]   )));
   		    InputParms.add(new BasicNameValuePair("WebSite"   ,Globals.neAsSpace(""                    )));
   		    InputParms.add(new BasicNameValuePair("DeviceID"  ,Globals.neAsSpace(Globals.szDeviceId    )));   		    

   		    ArrayList<NameValuePair> OutputParms = new ArrayList<NameValuePair>();
   		    // The output keys are passed in for jsonExecute to fill and are read back by position,
   		    // so _result has to stay first and _desc second.
   		    OutputParms.add(new BasicNameValuePair("_result"  ,""));
   		    OutputParms.add(new BasicNameValuePair("_desc"    ,""));
   		    
   		    Globals.jsonExecute("https://api.eventapp.example//RedeemVoucher.php",InputParms,OutputParms);
   		    
   		    String szValueRead = OutputParms.get(0).getValue().trim();
   		    // jsonExecute always leaves a numeric _result and a _desc here, also when the call
   		    // fails, so parsing does not fail.
   		    iRet = Integer.parseInt(szValueRead);
   		    szResult = OutputParms.get(1).getValue().trim();
   		    return null;
        }

    	@Override
    	protected void onPostExecute(Void myNothing) 
    	{
            // Dismissed before either branch, so the result text is not hidden behind the dialog.
            progDlg.dismiss();
    		// 0 means the voucher was redeemed; any other code is a failure, and its text is in
    		// szResult.
    		if (iRet == 0)
	    	{// OK
	    		Toast.makeText(getApplicationContext(), szResult, Toast.LENGTH_LONG).show();
	    		Globals.gActExec=3; // set flag to force a data refresh
	    		SignIn.this.finish();
	    	}
	    	else
	    	{// NOT OK
	    		SharedPreferences myP = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
			    SharedPreferences.Editor myEd = myP.edit();
			    // Only the stored voucher is reset, so the next onStart shows an empty voucher
			    // field while the saved contact fields stay.
			    myEd.putString("VoucherCode", "<nd>");							// not done
			    myEd.commit();
	    		Globals.msgbox(SignIn.this,szResult);
	    	}
    	}
    }
    
    
}
