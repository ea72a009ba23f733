/*
 * Reads a QR code from the camera preview with the ZBar scanner and hands the decoded text back
 * through Globals. onResume opens the camera, builds a scanner that decodes only QR codes, and
 * adds a preview whose frames go to previewCb. The first frame that decodes stores the text in
 * Globals.gszCodeScanned, sets Globals.gActExec to 2 and finishes the activity. The scanner is
 * destroyed on pause, stop, cancel or success, and previewCb ignores frames once it is null.
 * Touches on the preview drive two-finger zoom and tap-to-focus.
 */
package it.allania.gcsconnectemea;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class QrReaderActivity extends Activity 
{
    private Camera mCamera;
    private QrCameraPreview mPreview;
    
    
    /**
     * Finger distance when the current pinch began; -1 means no baseline yet, and it is reset to
     * -1 on each ACTION_DOWN.
     */
    private float mFingerDist;
    
    static {
        // Native library loaded once, when the class loads, before any ImageScanner is created.
        System.loadLibrary("iconv");
    }

    private ImageScanner scanner = null;
    
    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() 
    {
        public void onPreviewFrame(byte[] data, Camera camera) 
        {
            if (scanner != null)
            {
            	Camera.Parameters parameters = camera.getParameters();
            	Camera.Size size = parameters.getPreviewSize();
            
            	// Y800 makes ZBar read the buffer as 8-bit grayscale of width×height bytes, so
            	// only the first width*height bytes of the frame are scanned.
            	Image barcode = new Image(size.width, size.height, "Y800");
            	barcode.setData(data);
            
            	// scanImage returns the number of symbols found; 0 means wait for the next frame.
            	int result = scanner.scanImage(barcode);
            
            	if (result != 0)
            	{
            		SymbolSet syms = scanner.getResults();
                	// The results are taken before the scanner is released; releasing also sets
                	// scanner to null, so frames that arrive before finish() takes effect skip
                	// decoding.
                	ReleaseScanner();
            		// If one frame holds several symbols, the last one iterated is the one kept.
            		for (Symbol sym : syms)
            			Globals.gszCodeScanned = sym.getData();

            		Globals.gActExec=2;
        	        QrReaderActivity.this.finish();           
            	}
            }
        }
    };

    public static Camera getCameraInstance()
    {
        Camera c = null;
        // Any failure to open the camera is swallowed and null is returned.
        try { c = Camera.open(); } 
        catch (Exception e) { }
        return c;
    }

    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_reader);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        ((TextView)findViewById(R.id.TopMenuText)).setText("Scan QR Code");        
        // Menu button
        View.OnClickListener redirectClickListener = new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	QrReaderActivity.this.finish();          
            }
        };
        View TmView;
        TmView = findViewById(R.id.TopMenuImgOpenLeft);
        TmView.setOnClickListener(redirectClickListener);	    	
        
        // zoom via two-finger touch, autofocus on tap
    	View myFR = findViewById(R.id.cameraPreview);
		myFR.setOnTouchListener(new View.OnTouchListener() 
		{
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // to get the action event in a constants which can easily be switched.
                final int action = event.getAction();
                boolean bReturn = true;

                // With two or more fingers, each move either records the starting spacing or zooms
                // by how far the spacing has changed since then.
                if(event.getPointerCount() > 1)
                {
                	if (action == MotionEvent.ACTION_MOVE)
                	{
                	    bReturn = false;
                	    if (mFingerDist < 0) // start
                        {
                            mFingerDist = getFingerSpacing(event);
                            mPreview.setZoomBase();
                        }
                        else	// middle phase
                        {
                            float mActDist = getFingerSpacing(event) - mFingerDist;
                            // The change is scaled by view height: spreading the fingers 300 px
                            // further apart on a 1500 px tall view passes 0.2.
                            mPreview.forceZoom(mActDist / v.getHeight()); // range is -1 to +1
                        }
                	}
                }
                else
                {
                    switch (action)
                    {
	                case MotionEvent.ACTION_DOWN:
	                    // The reset makes the next multi-finger move start a new pinch instead of
	                    // continuing from the old spacing.
	                    mFingerDist = -1; // will be re-set later
	                    bReturn = true;
	                    break;
	                case MotionEvent.ACTION_UP:
	                    // Lifting a single finger asks the preview to autofocus.
	                    mPreview.forceAutoFocus();
	                    bReturn = false;
	                    break;
                    }
                }
                return bReturn;
            }
		});
    }

    protected void onResume()
    {
        super.onResume();
        // Camera, scanner and preview are rebuilt each time the activity resumes.
        InitScanner();
    }
    
    public void onPause() 
    {
        super.onPause();
        ReleaseScanner();
    }
    
    public void onStop()
    {
        super.onStop();
        // ReleaseScanner checks for null, so this second call after onPause does nothing.
        ReleaseScanner();
    }
    
    private void InitScanner()
    { 
    	// Create an instance of Camera
        mCamera = getCameraInstance();
       
        // Create and configure the scanner
        scanner = new ImageScanner();
		// Symbol type 0 applies the setting to every type, so all types are disabled first and
		// then only QR is enabled.
		scanner.setConfig(0, Config.ENABLE, 0);				// disable all symbols
		scanner.setConfig(Symbol.QRCODE, Config.ENABLE, 1);	// for decoding QR
        // A density of 2 scans every second pixel line horizontally and vertically, which halves
        // the work per frame.
        scanner.setConfig(0, Config.X_DENSITY, 2);			
        scanner.setConfig(0, Config.Y_DENSITY, 2);			

        // Create our Preview view and add it to the layout.
        mPreview = new QrCameraPreview(this, mCamera, previewCb);
        FrameLayout preview = (FrameLayout) findViewById(R.id.cameraPreview);
        // The preview goes into the same FrameLayout that carries the zoom and focus touch
        // listener.
        preview.addView(mPreview);
    }
    
    private void ReleaseScanner()
    { 
        if (scanner != null)
        {
            scanner.destroy();
            scanner = null;
        }
    }
    
    public void OnCancelScan(View v)
    {
    	ReleaseScanner();
    	// Cancel clears any earlier code and sets gActExec to 0, where a successful scan sets 2.
    	Globals.gszCodeScanned = "";
        Globals.gActExec=0;
        QrReaderActivity.this.finish();           
    }

    
    /**
     * Euclidean distance between the first two pointers; it is called only when getPointerCount()
     * > 1, so pointer index 1 exists.
     */
    private float getFingerSpacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }
    
}
