/*
 * Encodes a text with AztecWriter into a BitMatrix of the requested width and height, passing an
 * error correction level as a hint. It then renders the matrix into ARGB pixels and decodes them
 * with ZXing's AztecReader. The decoded text must equal the input.
 */
package barcode.aztec;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.aztec.AztecReader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

import org.junit.Test;

/**
 * An Aztec code of the requested size, with the error correction from the hints, that reads
 * back as the text.
 */
public class AztecWriterTest {

    @Test
    public void encodesTextIntoAnAztecCode() throws Exception {
        BitMatrix matrix = new AztecWriter().encode("DrateLin 2024", BarcodeFormat.AZTEC, 120, 90,
                Map.of(EncodeHintType.ERROR_CORRECTION, "50"));

        assertEquals(120, matrix.getWidth());
        assertEquals(90, matrix.getHeight());
        int[] pixels = new int[120 * 90];
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 120; x++) {
                // Set bits become opaque black and clear bits opaque white. The pixels are stored
                // row by row, with index y * 120 + x.
                pixels[y * 120 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(120, 90, pixels)));
        assertEquals("DrateLin 2024", new AztecReader().decode(bitmap).getText());
    }
}
