package it.allania.gcsconnectemea;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera preview and hands its frames to the given callback; the camera is released when
 * the surface goes. Zoom and autofocus do nothing without a camera.
 */
public class QrCameraPreview extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Set to null once released in surfaceDestroyed. Every method checks it first and then does
     * nothing.
     */
    private Camera mCamera;
    private Camera.PreviewCallback mPreviewCallback;
    /**
     * Zoom step saved by setZoomBase; forceZoom offsets from it, not from the current zoom.
     */
    private int mZoomBase = 0;

    public QrCameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb)
    {
        super(context);
        mCamera = camera;
        mPreviewCallback = previewCb;
        getHolder().addCallback(this);
    }

    public void surfaceCreated(SurfaceHolder holder)
    {
        if (mCamera == null)
            return;
        try
        {
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(mPreviewCallback);
            mCamera.startPreview();
        }
        catch (Exception e)
        {
            Log.d("QrCameraPreview", "Error starting camera preview: " + e.getMessage());
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
        if (mCamera == null)
            return;
        // The callback is cleared before stopping and releasing, so no frame is delivered to it
        // afterwards.
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        // Later calls become no-ops instead of touching a released camera.
        mCamera = null;
    }

    /** Keeps the current zoom as the base of the next forceZoom calls. */
    public void setZoomBase()
    {
        if (mCamera != null)
            mZoomBase = mCamera.getParameters().getZoom();
    }

    /** Sets the zoom to the base plus fRelative times the maximum zoom, within 0..maximum. */
    public void forceZoom(float fRelative)
    {
        if (mCamera == null)
            return;
        Camera.Parameters params = mCamera.getParameters();
        if (!params.isZoomSupported())
            return;
        int iMax = params.getMaxZoom();
        // For example, base 10 and maximum 60: 0.5 gives 10 + 30 = 40, and -0.5 gives -20, clamped
        // to 0.
        int iZoom = mZoomBase + Math.round(fRelative * iMax);
        params.setZoom(Math.max(0, Math.min(iMax, iZoom)));
        mCamera.setParameters(params);
    }

    public void forceAutoFocus()
    {
        if (mCamera == null)
            return;
        // The focus result is ignored.
        mCamera.autoFocus(new Camera.AutoFocusCallback()
        {
            public void onAutoFocus(boolean success, Camera camera)
            {
            }
        });
    }
}
