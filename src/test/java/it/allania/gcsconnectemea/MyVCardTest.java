/*
 * Checks the "My vCard" menu item. Signed out, it starts nothing and shows the sign-in prompt.
 * Signed in, it starts QRCodeView, and ZXing decodes that screen's image to confirm it holds
 * ":VC:" followed by the voucher.
 */
package it.allania.gcsconnectemea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyVCardTest extends AppTestBase {
    @Test
    public void signedInUserSeesOwnCode() throws Exception {
        MainActivity main = startMain().get();
        menuItem(main, "My vCard").performClick();
        assertNull(lastStarted(main));
        assertEquals(SIGN_IN_FIRST, dialogMessage());

        signIn("AB12CD34");
        menuItem(main, "My vCard").performClick();
        QRCodeView view = Robolectric.buildActivity(QRCodeView.class, lastStarted(main)).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.QRIimageView)).getDrawable()).getBitmap();
        // Copies the ARGB pixels row by row (stride = width) into the array RGBLuminanceSource
        // expects. The pixels are then binarized and decoded as a QR code.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        assertEquals(":VC:AB12CD34", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }
}
