/*
 * Shows a received push text, read from the "Message" extra of the starting Intent, on a
 * portrait-only screen. Leaving through OnOK sets Globals.gActExec to 3, the same value the
 * Refresh Data menu entry sets, while the top-left image only closes the screen.
 */
package it.allania.gcsconnectemea;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class PushMessage extends Activity 
{ 

    @Override
    public void onCreate(Bundle savedInstanceState)
    	{ 
        super.onCreate(savedInstanceState);
        // Set the layout of this activity
        setContentView(R.layout.push_message);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
       	// read the message
        String Message = getIntent().getStringExtra("Message");
        ((TextView)findViewById(R.id.tvMessage)).setText(Message); // set the message
        // top menu
        ((TextView)findViewById(R.id.TopMenuText)).setText("Push Message received");        
        // Menu button
        View.OnClickListener redirectClickListener = new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	finish();          
            }
        };
        View TmView;
        TmView = findViewById(R.id.TopMenuImgOpenLeft);
        TmView.setOnClickListener(redirectClickListener);	    	
    	}
    
    /**
     * Takes a View so it can act as a click handler; unlike the top-left image, it leaves gActExec
     * set before finishing.
     */
    public void OnOK(View v)
    {
        Globals.gActExec=3;
        PushMessage.this.finish();
    }    
}
