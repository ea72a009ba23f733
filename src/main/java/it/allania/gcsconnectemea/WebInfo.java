/*
 * Shows a web page inside the app. The launching Intent supplies a title and a URL. The URL is
 * loaded into a WebView with zoom controls and JavaScript enabled, and the title is placed in the
 * top bar. Tapping the top bar's left image closes the screen.
 */
package it.allania.gcsconnectemea;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class WebInfo extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		String szTitle, szURL;
		TextView txtTitle;
		
		 WebView mWebView;
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_info);
		
		 Intent intent = getIntent();
		 szTitle = intent.getStringExtra("Title");
		 // Neither extra is checked. The URL goes straight to loadUrl and the title to setText.
		 szURL = intent.getStringExtra("URLPath");
		 
		 
		 mWebView  = (WebView) findViewById(R.id.wvInfo);
		 
		 mWebView.getSettings().setBuiltInZoomControls(true);
		 mWebView.getSettings().setJavaScriptEnabled(true);
		
		 
		 
		//poi aggiungi una WebViewClient alla webview
			mWebView.setWebViewClient(new WebViewClient());	
		
		//infine carichiamo l'url dentro la webview
		mWebView.loadUrl(szURL);
		
		txtTitle = (TextView) findViewById(R.id.TopMenuText);
		txtTitle.setText(szTitle);
		
        View TopMenuImgOpenLeft = findViewById(R.id.TopMenuImgOpenLeft);
        
        TopMenuImgOpenLeft.setOnClickListener(new OnClickListener() {
            @Override
 			public void onClick(View v) {
            	// Ends this activity, which returns the user to the previous screen in the task.
            	finish();
            	
            }
     	    });

	}
}
