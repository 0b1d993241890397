/*
 * Encodes a short text with QrCodeWriter into a 100 by 100 matrix, checks pixels of the top-left
 * finder pattern to prove the symbol is drawn in whole-pixel modules and centred, then paints the
 * matrix as opaque black and white pixels and decodes it with ZXing's QRCodeReader to prove the
 * text survives.
 */
package qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Map;

import org.junit.Test;

/**
 * A QR code of the requested size, scaled and centred, that reads back as the text.
 */
public class QrCodeWriterTest {

    @Test
    public void encodesTextIntoACentredQrCode() throws Exception {
        BitMatrix matrix = new QrCodeWriter().encode("https://dratelin.net/1", BarcodeFormat.QR_CODE, 100, 100, null);

        assertEquals(100, matrix.getWidth());
        assertEquals(100, matrix.getHeight());
        // Version 2 (25 modules) plus a quiet zone of 4 on each side: 3 pixels a module, 12 padding.
        assertFalse(matrix.get(11, 11));
        // A finder pattern is a dark ring 7 modules wide, then a light ring, then a dark 3x3 core,
        // so pixel 12 lands on the outer ring, 12+3 on the light ring and 12+9 on the core.
        assertTrue(matrix.get(12, 12));
        assertFalse(matrix.get(12 + 3, 12 + 3));
        assertTrue(matrix.get(12 + 9, 12 + 9));

        int[] pixels = new int[100 * 100];
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                pixels[y * 100 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(100, 100, pixels)));
        // PURE_BARCODE tells the reader the image holds only an upright symbol with its quiet
        // zone, so it samples the module grid directly instead of searching the image for a code.
        assertEquals("https://dratelin.net/1",
                new QRCodeReader().decode(bitmap, Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }
}
