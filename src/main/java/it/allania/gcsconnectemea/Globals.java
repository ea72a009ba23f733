package it.allania.gcsconnectemea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide mutable state shared by every activity; "<nd>" marks a string value not yet set,
 * and nothing here synchronizes access across threads.
 */
public class Globals
{
	public static boolean		bIsOnline = false;
	public static boolean		bPhotoAccepted = false;
	public static String		szVoucherCode = "<nd>";
	public static String		szDeviceId = "<nd>";
	public static Integer		iLastVersionLoaded = 0;
	public static Date			dtLastUpload;
	public static Integer		iEventDays = 1;
	public static String		szEventName = "<nd>";
	
	public static String		szTwitterLink = "<nd>";
	public static String		szFacebookLink = "<nd>";
	public static String		szPhotoConnectLink = "<nd>";
	
	public static String		szHotelInfo1 = "<nd>";
	public static String		szHotelInfo2 = "<nd>";
	public static String		szHotelPhone = "<nd>";
	public static Float			fHotelLat = (float) 0.0;
	public static Float			fHotelLon = (float) 0.0;
	
	public static String		szNotificatorId = "<nd>";
	
	public static int[]			globalButtonSet = {0, 0, 0, 0, 0, 0};
	
	public static String[]		gVCard = new String[20]; 
	
	public static String		gszCodeScanned = "";

	public static int			gActExec = 0;
	
	public static boolean isOnline(Context myContext)
		{
		bIsOnline = false;
		
		ConnectivityManager cm =
				(ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting())
			bIsOnline = true;
		
		return bIsOnline;
		}
	
	public static boolean isAppInstalled(String uri, Context AppContext)
		{
		PackageManager pm = AppContext.getPackageManager();
	    boolean app_installed = false;
	    try
	    	{
	        pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    	}
	    catch (PackageManager.NameNotFoundException e)
	    	{
	        app_installed = false;
	    	}
	    return app_installed ;
		}
		
	/**
	 * Downloads a text resource into app-private storage. Returns 0 on success, -1 on a non-200
	 * status, and -2 on any exception. Lines are rejoined with "\n", so the original line endings
	 * are not kept.
	 */
	public static int CopyFileFromSiteToLocalContext(Context myContext, String szSiteUrl, String szDestFileName)
		{
		int iRetValue = 0;
		DefaultHttpClient httpclient = null;
		
		try
			{
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			// The default value is zero, that means the timeout is not used.
			int timeoutConnection = 15000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	
			httpclient = new DefaultHttpClient(httpParameters);
			HttpGet httpget = new HttpGet(szSiteUrl);
			
			HttpResponse response = httpclient.execute(httpget);

			int code = response.getStatusLine().getStatusCode();
			
			if (code == 200)
				{
				HttpEntity ht = response.getEntity();
				
				BufferedHttpEntity buf = new BufferedHttpEntity(ht);

				InputStream is = buf.getContent();
	            
				BufferedReader r = new BufferedReader(new InputStreamReader(is));

				StringBuilder total = new StringBuilder();
	            String line; 
	            
	            while ((line = r.readLine()) != null)
	               total.append(line + "\n");
				
	            FileOutputStream fos = myContext.openFileOutput(szDestFileName, Context.MODE_PRIVATE);
	            try
	            	{
	            	// write data
	            	fos.write(total.toString().getBytes());
	            	}
	            finally
	            	{
	            	// close stream, also when the write fails
	            	fos.close();
	            	}
	            }
			else {
				iRetValue = -1;
				}
			}
		catch(Exception e)
			{
			e.printStackTrace();
			iRetValue = -2;
			}
		finally
			{
			// The client is released on every path, also when the download or the write fails.
			if (httpclient != null) httpclient.getConnectionManager().shutdown();
			}
		
		return iRetValue;
		}

	/**
	 * Binary-safe download: the whole body is held in memory before the file is written. Returns 0
	 * or -2; no HTTP status check is made here.
	 */
	public static int CopyBinaryFileFromSiteToLocalContext(Context myContext, String szSiteUrl, String szDestFileName)
		{
		int iRetValue = 0;
		
		try
			{
			//Create a URL for the desired page
			URL myUrl = new URL(szSiteUrl);
 
			// Open a connection to that source
			// Establish connection and get header information.
			URLConnection myConnection = myUrl.openConnection();
 
			// Set the timeout in milliseconds until a connection is established.
			// The default value is zero, that means the timeout is not used.
			int timeoutConnection = 15000;
			myConnection.setConnectTimeout(timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 30000;
			myConnection.setReadTimeout(timeoutSocket);

			// Open a stream to download the information into a local byte array.
            // Since it may be a big picture, we will download it in small blocks of data of 1024 bytes.
			InputStream in = myConnection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			int nRead;
			byte[] myData = new byte[1024];

			try
				{
				while ((nRead = in.read(myData, 0, myData.length)) != -1)
					{
					buffer.write(myData, 0, nRead);
					}
				}
			finally
				{
				in.close();
				}
	
			buffer.flush();
			
            // Open a stream so you can retrieve the data locally
			FileOutputStream fos = myContext.openFileOutput( szDestFileName, Context.MODE_PRIVATE );
 
            // Write the local data into the file and close the stream, also when the write fails
            try
            	{
            	fos.write( buffer.toByteArray() );
            	}
            finally
            	{
            	fos.close();
            	}
			}
		catch(Exception e)
			{
			e.printStackTrace();
			iRetValue = -2;
			}
		
		return iRetValue;
		}
	
	/**
	 * Returns null when the download or the decode fails.
	 */
	public static Bitmap GetBitmapFromSite(String szUrl)
		{
		Bitmap BitmapDl = null;
		
		try {
			URL myUrl = new URL(szUrl);

			URLConnection myConnection = myUrl.openConnection();
		
			int timeoutConnection = 15000;
			myConnection.setConnectTimeout(timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 30000;
			myConnection.setReadTimeout(timeoutSocket);
	
			InputStream in = myConnection.getInputStream();
			BitmapDl = BitmapFactory.decodeStream(in);
			in.close();
			}
		catch(Exception e) {
			e.printStackTrace();
			}
	
		return BitmapDl;
		}
	
	/**
	 * Posts InParms as a form body and reads a JSON reply into outParms. Returns true only when
	 * the server reports _result 0, or when every name already in outParms was found in the reply.
	 */
	public static boolean jsonExecute( String szUrl,
																	   ArrayList<NameValuePair> InParms,
																	   ArrayList<NameValuePair> outParms)
		{
		boolean			bRetVal = false;
		
		try
			{
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			// The default value is zero, that means the timeout is not used.
			int timeoutConnection = 15000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			HttpClient client = new DefaultHttpClient(httpParameters);
			
			HttpPost request = new HttpPost(szUrl);

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(InParms);
			request.setEntity(entity);	
			HttpResponse response = client.execute(request);

			InputStream myRecvStream = response.getEntity().getContent();
			BufferedReader myRecvReader = new BufferedReader(new InputStreamReader(myRecvStream));
			String szResponse = "";
			String szLine;
			
			// The loop appends the final null too, so the text ends in "null". For example, a
			// reply of {"_result":"0"} becomes {"_result":"0"}null; JSONObject stops at the
			// closing brace.
			try
				{
				do
					{
					szLine = myRecvReader.readLine();
					szResponse += szLine;
					}
				while (szLine != null);
				}
			finally
				{
				myRecvStream.close();
				
				// Shutting down the connection manager releases the connection, also when the
				// read fails; the client is created anew on every call.
				client.getConnectionManager().shutdown();
				}
			
			// Answer from Server
			JSONObject jo = new JSONObject(szResponse);

			try
				{
				String szmyValue = jo.getString("_result");

				// if "_result" is retrieve, the result is simple, there is no need from returning parameters
				// the code return with the BasicNameValuePair: _result and _desc
				int iRetVal = Integer.parseInt(szmyValue);

				// A reply holding _result is treated as a status answer: outParms is replaced by
				// exactly _result and _desc, whatever names the caller put in it.
				outParms.clear();
				outParms.add(new BasicNameValuePair("_result", szmyValue));
				// A status answer without _desc still counts as one; _desc is then empty.
				szmyValue = jo.optString("_desc");
				outParms.add(new BasicNameValuePair("_desc", szmyValue));
				
				// Any nonzero _result, for example "3", comes back as false, with the server's
				// _desc kept for display.
				bRetVal = (iRetVal == 0);
				}
			catch(JSONException e)
				{
				// Without _result, each name the caller put in outParms is looked up and its value
				// filled in place. The first missing name aborts the fill, so earlier entries may
				// already be updated.
				try
					{
					for (int n = 0; n < outParms.size(); n++)
						{
						String szmyParm = outParms.get(n).getName();
						String szmyValue = jo.getString(szmyParm);
						outParms.set(n, new BasicNameValuePair(szmyParm, szmyValue));
						}

					bRetVal = true;
					}
				catch(JSONException ej)
					{
					outParms.clear();
					// Local code 52 means the reply lacked a requested field; callers parse
					// _result as an integer, so it must stay numeric.
					outParms.add(new BasicNameValuePair("_result", "52"));
					outParms.add(new BasicNameValuePair(
						"_desc", "Wrong number of parameters returned.\n[" + ej.getMessage() + "]"));
					
					Log.d("Globals", "JSON object Exception (wrong number of parameters returned): " + ej.getMessage());
					ej.printStackTrace();
					
					bRetVal = false;
					} // Exception 2
					
				} // Exception 1
			}
		catch(Exception e)
			{
			outParms.clear();
			// Local code 100 covers network, HTTP, read and JSON parse failures alike, so callers
			// always find _result and _desc.
			outParms.add(new BasicNameValuePair("_result", "100"));
			outParms.add(new BasicNameValuePair(
				"_desc", "Seems that there are connection problems with the server.\n[" + e.getMessage() + "]"));
			
			Log.d("Globals", "Exception (Connection problems with the server):" + e.getMessage());
			e.printStackTrace();
			
			bRetVal = false;
			}
		
		return bRetVal;
		}
	
	public static void msgbox(Context ctx, String szMessage) {
		Globals.msgbox(ctx, null, szMessage, false, null);
		}
	
	public static void msgbox(Context ctx, String szTitle, String szMessage) {
		Globals.msgbox(ctx, szTitle, szMessage, false, null);
		}
	
	public static void msgbox(Context ctx, String szTitle, String szMessage, boolean bAlert) {
		Globals.msgbox(ctx, szTitle, szMessage, bAlert, null);
		}
	
	/**
	 * The dialog can only be closed with OK, which also finishes ActivityToClose if one was given.
	 * This lets a screen report an error and then close itself.
	 */
	public static void msgbox(Context ctx, String szTitle, String szMessage, boolean bAlert, final Activity ActivityToClose)
		{
		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(ctx);  

		if (bAlert)
			dlgAlert.setIcon(android.R.drawable.ic_dialog_alert);

		if (szTitle != null)
			dlgAlert.setTitle(szTitle);
		if (szMessage != null)
			dlgAlert.setMessage(szMessage);
		dlgAlert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			@Override 			
			public void onClick(DialogInterface dialog, int whichButton) {
				if (ActivityToClose != null)
					ActivityToClose.finish();
				dialog.dismiss();
			}});
		dlgAlert.setCancelable(false);
		dlgAlert.create().show();
		}
	
	/**
	 * Maps null or empty to a single space, so form fields are never sent empty.
	 */
	public static String neAsSpace(String szInAnalysis)
		{
		String SpcRet = " "; 
		if ((szInAnalysis == null) || (szInAnalysis.isEmpty() == true) || (szInAnalysis.length() == 0))
			return SpcRet;
		else
			return szInAnalysis;
		}
	
	/**
	 * Creates a minimal HTML page only when the path is absent; an existing file is never
	 * overwritten.
	 */
	public static void CreateBlankPageIfFileNotExists(String szFile)
		{
		File file = new File(szFile);
		
		if (file.exists() == false)
			{
			Writer writer = null;

			try
				{
				writer = new BufferedWriter(new OutputStreamWriter(
				          new FileOutputStream(szFile), "utf-8"));
				writer.write("<HTML> <HEAD> <TITLE> </TITLE> </HEAD> <BODY> </BODY> </HTML>");
				}
			catch (IOException ex)
				{
				ex.printStackTrace();
				}
			finally
				{
				// The writer is closed also when the write fails.
				try { if (writer != null) writer.close(); } catch (IOException ex) { ex.printStackTrace(); }
				}
			}
		}

}
