/*
 * Shows the photo terms text from the disclaimer.txt asset and records whether the user accepts
 * it. OnOk saves a "PhotoAccepted" flag to shared preferences named after the app and sets
 * Globals.bPhotoAccepted before closing, but only when the checkbox is ticked; otherwise it shows
 * an alert through msbox. OnCancel and the top back image close without saving anything.
 */
package it.allania.gcsconnectemea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.InputStream;

public class Disclaimer extends Activity {
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.disclaimer);
    
    // Populate here the Disclaimer /TOC. Get the TOC from the text saved in file disclaimer.txt
    PopulateDisclaimer();

	((TextView) findViewById(R.id.TopMenuText)).setText("PhotoConnect Terms");

    findViewById(R.id.TopMenuImgOpenLeft).setOnClickListener(new View.OnClickListener(){
		public void onClick(View v) {
		    Disclaimer.this.finish();
		}
	});
}

/**
 * Takes a View so it can serve as a click handler.
 */
public void OnOk(View v) {

	CheckBox myCB = (CheckBox) findViewById(R.id.checkBox1);
	if (myCB.isChecked()) {
	    // The preferences file is named by the app_name string in private mode. commit writes
	    // synchronously, and setting the global lets running code see the acceptance without
	    // rereading preferences.
	    SharedPreferences myP = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE); 
	    SharedPreferences.Editor myEd = myP.edit();
	    myEd.putBoolean("PhotoAccepted", true);
	    myEd.commit();
	    
	    Globals.bPhotoAccepted = true;

	    finish();
	} else {
		msbox("PhotoConnect.", "You must accept the 'Terms and Conditions' prior to use PhotoConnect and send pictures.", true);
	}
	
}

public void OnCancel(View v) {
    finish();
}


public void PopulateDisclaimer() {


	try {
		// Sizes the buffer from available() and fills it with one read, then decodes the bytes
		// with the platform default charset. On any exception the error is logged and the text
		// view keeps its layout text.
		InputStream input = getAssets().open("disclaimer.txt");
		int size = input.available();
		byte[] buffer = new byte[size];
		input.read(buffer);
		input.close();
		
		String szText = new String (buffer);
        TextView myTV = (TextView)findViewById(R.id.tvDisclaimerText);
        myTV.setText(szText);

	} catch (Exception e) {
		Log.d("","Unable to load disclaimer text.");
		e.printStackTrace();
	} 
}

public void msbox(String title, String message) {
    msbox(title, message, false);
}

/**
 * Builds a cancelable dialog whose single OK button only dismisses it. bAlert adds the alert icon;
 * the two-argument form passes false.
 */
public void msbox(String title, String message, boolean bAlert) {
    AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
    if (bAlert) {
    	dlgAlert.setIcon(android.R.drawable.ic_dialog_alert);
    }
    dlgAlert.setTitle(title);
    dlgAlert.setMessage(message);
    dlgAlert.setPositiveButton("OK",
    	new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton)
    		{
    		dialog.dismiss();
    		}
    	});
	dlgAlert.setCancelable(true);
	dlgAlert.create().show();
}
}
