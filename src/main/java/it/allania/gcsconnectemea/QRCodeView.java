/*
 * Turns ":VC:" plus the current Globals voucher code into a QR image, once, in onCreate; the back
 * image finishes the activity. The code is not redrawn if the voucher changes while the screen is
 * open. An encoding or bitmap error is logged and leaves the image view as the layout has it.
 */
package it.allania.gcsconnectemea;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Shows the signed-in user's code, ":VC:" followed by the voucher, as a QR image; scanned by a
 * partner, it gives that partner this user's vCard.
 */
public class QRCodeView extends Activity
{
    /**
     * Side in pixels of both the encoded matrix and the bitmap, so each matrix cell maps to
     * exactly one pixel.
     */
    static final int QR_SIZE = 512;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_view);
        ((TextView) findViewById(R.id.TopMenuText)).setText(getString(R.string.title_activity_qrcode_view));
        findViewById(R.id.TopMenuImgOpenLeft).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });

        try
        {
            BitMatrix myMatrix = new QRCodeWriter().encode(":VC:" + Globals.szVoucherCode, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            // Row-major layout, as createBitmap with a stride equal to the width reads it: pixel
            // (x, y) goes to index y * 512 + x, e.g. (3, 1) lands at 515.
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++)
                for (int x = 0; x < QR_SIZE; x++)
                    pixels[y * QR_SIZE + x] = myMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            Bitmap bmCode = Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
            ((ImageView) findViewById(R.id.QRIimageView)).setImageBitmap(bmCode);
        }
        catch (Exception e)
        {
            Log.d(getString(R.string.app_name), "Unable to make the QR code: " + e.getMessage());
        }
    }
}
