/*
 * Stand-in for the ZBar Android library's ImageScanner (its aar needs native libraries): the
 * decoding is handed on to ZXing core, for the symbologies enabled through setConfig.
 */
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class ImageScanner {
    private boolean qrEnabled = true;
    private SymbolSet results = new SymbolSet();

    /**
     * symbol 0 applies the setting to every symbology. The scan densities are taken but not
     * needed: ZXing reads every pixel.
     */
    public void setConfig(int symbol, int config, int value) {
        // Only QR codes are read here; ZBar also reads linear barcodes.
        if (config == Config.ENABLE && (symbol == 0 || symbol == Symbol.QRCODE))
            qrEnabled = value != 0;
    }

    /** Returns the number of codes found; getResults() then gives them. */
    public int scanImage(Image image) {
        results = new SymbolSet();
        if (!qrEnabled || image.data == null || !"Y800".equals(image.format)
                || image.data.length < image.width * image.height)
            return 0;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, java.util.Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                image.data, image.width, image.height, 0, 0, image.width, image.height, false);
        try {
            // At most one code per frame here, where ZBar gives all it finds.
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            results.add(new Symbol(result.getText()));
        } catch (ReaderException e) {
            // nothing found in this frame
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return results;
    }

    public void destroy() {
        results = new SymbolSet();
    }
}
