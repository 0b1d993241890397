/*
 * Renders text as an Aztec barcode. encode reads the charset, error-correction percent and layer
 * count from the hints, with defaults of ISO-8859-1, 33 and 0. The text is turned into bytes and
 * passed to the ZXing encoder. The resulting module matrix is then scaled up by a whole factor and
 * centred on a canvas at least as large as the requested size.
 */
package barcode.aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * This object renders an Aztec code as a BitMatrix.
 *
 */
public final class AztecWriter implements Writer {
	private static BitMatrix encodeAztec(String contents, BarcodeFormat format,
			int width, int height, Charset charset, int eccPercent, int layers) {
		// A null format also fails this check and throws.
		if (format != BarcodeFormat.AZTEC) {
			throw new IllegalArgumentException(
					"Can only encode AZTEC, but got " + format);
		}
		// With layers at 0 the encoder picks the layer count itself; characters the charset cannot
		// map are replaced by getBytes rather than rejected.
		AztecCode aztec = Encoder.encode(contents.getBytes(charset),
				eccPercent, layers);

		return renderMatrix(aztec, width, height);
	}
	private static BitMatrix renderMatrix(AztecCode cod, int width,
			int height) {
		BitMatrix matrix = cod.getMatrix();
		if (matrix == null) {
			throw new IllegalStateException();
		}

		// Multiplying by an int greater than 1 scales up the matrix
		int originalWidth = matrix.getWidth();
		int originalHeight = matrix.getHeight();
		int codeWidth = Math.max(width, originalWidth);
		int codeHeight = Math.max(height, originalHeight);

		// Example: a 15x15 code at 100x80 gives multiple min(6, 5) = 5, left padding (100-75)/2 =
		// 12 and top padding (80-75)/2 = 2; a request smaller than the code gives multiple 1 and
		// no padding.
		int multiple = Math.min(codeWidth / originalWidth, codeHeight
				/ originalHeight);
		// Padding is the extra white pixels to accommodate the requested
		// dimensions.
		int leftPadding = (codeWidth - originalWidth * multiple) / 2;
		int topPadding = (codeHeight - originalHeight * multiple) / 2;

		BitMatrix output = new BitMatrix(codeWidth, codeHeight);

		// Each dark module fills a multiple-by-multiple square; light modules stay clear because a
		// new BitMatrix starts with every bit unset.
		for (int inputY = 0, outputY = topPadding; inputY < originalHeight; inputY++, outputY += multiple) {
			// Write the contents of this row of the barcode
			for (int inputX = 0, outputX = leftPadding; inputX < originalWidth; inputX++, outputX += multiple) {
				if (matrix.get(inputX, inputY)) {
					output.setRegion(outputX, outputY, multiple, multiple);
				}
			}
		}
		return output;
	}

	@Override
	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
		return encode(contents, format, width, height, null);
	}

	@Override
	public BitMatrix encode(String contents, BarcodeFormat format, int width,
			int height, Map<EncodeHintType, ?> hints) {
		Charset charset = StandardCharsets.ISO_8859_1;
		// 33% default
		int eccPercent = 33;
		int layers = 0;
		if (hints != null) {
			if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
				charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET)
						.toString());
			}
			if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
				// A value that is not an integer string throws NumberFormatException.
				eccPercent = Integer.parseInt(hints.get(
						EncodeHintType.ERROR_CORRECTION).toString());
			}
			if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
				layers = Integer
						.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS)
								.toString());
			}
		}
		return encodeAztec(contents, format, width, height, charset,
				eccPercent, layers);
	}

}
