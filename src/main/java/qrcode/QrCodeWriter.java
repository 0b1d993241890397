/*
 * Encodes a string as a QR code with the ZXing encoder and draws its modules into a BitMatrix at
 * least as large as requested. encode checks the arguments, picks the error correction level and
 * quiet-zone margin from the hints, then renderMatrix scales each module to a square block centred
 * in the output.
 */
package qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

public final class QrCodeWriter implements Writer {
    /**
     * Scales by the largest whole multiple at which the matrix plus a margin-wide quiet zone on
     * each side fits, then centres it. For a 21x21 matrix, margin 4 and a 100x100 request:
     * scaledWidth is 29, multiple is 100/29 = 3, and padding is (100 - 63)/2 = 18 on each axis. A
     * request smaller than 29 grows the output to 29x29 with multiple 1 and padding 4.
     */
    private static BitMatrix renderMatrix(QRCode code, int width, int height, int margin) {
        ByteMatrix matrix = code.getMatrix();
        if (matrix != null) {
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            int quietZone = margin << 1;
            int scaledWidth = matrixWidth + quietZone;
            int scaledHeight = quietZone + matrixHeight;
            int outputWidth = Math.max(width, scaledWidth);
            int outputHeight = Math.max(height, scaledHeight);
            int multiple = Math.min(outputWidth / scaledWidth, outputHeight / scaledHeight);
            int leftPadding = (outputWidth - matrixWidth * multiple) / 2;
            int topPadding = (outputHeight - matrixHeight * multiple) / 2;
            BitMatrix output = new BitMatrix(outputWidth, outputHeight);

            for (int y = 0, outputY = topPadding; y < matrixHeight; y++, outputY += multiple) {
                for (int x = 0, outputX = leftPadding; x < matrixWidth; x++, outputX += multiple) {
                    if (matrix.get(x, y) == 1) {
                        output.setRegion(outputX, outputY, multiple, multiple);
                    }
                }
            }

            return output;
        } else {
            // Thrown when the encoded code carries no matrix to draw.
            throw new IllegalStateException();
        }
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        } else if (width >= 0 && height >= 0) {
            // Defaults when no hint overrides them: level L and a four-module margin.
            ErrorCorrectionLevel errors = ErrorCorrectionLevel.L;
            int margin = 4;
            if (hints != null) {
                EncodeHintType hintKey = EncodeHintType.ERROR_CORRECTION;
                if (hints.containsKey(hintKey)) {
                    // Hint values are read through toString, so an enum value or its name both
                    // work; an unknown name throws IllegalArgumentException from valueOf.
                    errors = ErrorCorrectionLevel.valueOf(hints.get(hintKey).toString());
                }

                hintKey = EncodeHintType.MARGIN;
                if (hints.containsKey(hintKey)) {
                    // A non-numeric margin hint throws NumberFormatException.
                    margin = Integer.parseInt(hints.get(hintKey).toString());
                }
            }

            // The hints are passed on to the encoder unchanged.
            return renderMatrix(Encoder.encode(contents, errors, hints), width, height, margin);
        } else {
            // Only negative sizes reach here; zero is accepted and yields the smallest size that
            // fits the code.
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + "x" + height);
        }
    }
}
