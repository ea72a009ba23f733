/*
 * Shows map.html from the app's private files folder in a WebView with zoom controls and
 * JavaScript on, titled "Event Map", with the top-left image closing the screen.
 */
package it.allania.gcsconnectemea;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class EventMap extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_map);


		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_info);

		WebView mWebView = (WebView)findViewById(R.id.wvInfo);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl("file://" + getFilesDir().getAbsolutePath() + "/map.html");

		((TextView)findViewById(R.id.TopMenuText)).setText("Event Map");

		findViewById(R.id.TopMenuImgOpenLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});		
	}
}
