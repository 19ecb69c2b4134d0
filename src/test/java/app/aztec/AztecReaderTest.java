package app.aztec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class AztecReaderTest {

    private static BinaryBitmap image(BitMatrix matrix) {
        int scale = 3;
        int width = matrix.getWidth() * scale;
        int height = matrix.getHeight() * scale;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x / scale, y / scale) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }

    @Test
    public void decodesAnAztecSymbolAndReportsItsPoints() throws Exception {
        BitMatrix symbol = new AztecWriter().encode("room 4711", BarcodeFormat.AZTEC, 0, 0);
        final List<ResultPoint> seen = new ArrayList<>();
        ResultPointCallback callback = new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                seen.add(point);
            }
        };

        Result result = new AztecReader().decode(image(symbol),
                Collections.singletonMap(DecodeHintType.NEED_RESULT_POINT_CALLBACK, callback));

        assertEquals("room 4711", result.getText());
        assertEquals(BarcodeFormat.AZTEC, result.getBarcodeFormat());
        assertEquals(result.getResultPoints().length, seen.size());
        assertTrue(seen.size() > 0);
    }

    @Test(expected = NotFoundException.class)
    public void aBlankImageHasNoSymbol() throws Exception {
        new AztecReader().decode(image(new BitMatrix(40, 40)));
    }
}
