package barcode.oned;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.UPCEWriter;
import java.util.Collections;
import org.junit.Test;

public class UpcEReaderTest {

    private int pos;

    private void put(BitArray row, String modules) {
        for (char c : modules.toCharArray()) {
            if (c == '1') {
                row.set(pos);
            }
            pos++;
        }
    }

    // UPC-E 01234565 with the 2-digit add-on "12" (both digits in L code, as 12 % 4 == 0)
    private BitArray upceWithAddOn() {
        boolean[] code = new UPCEWriter().encode("01234565");
        BitArray row = new BitArray(9 + code.length + 9 + 20 + 9);
        pos = 9;
        for (boolean bar : code) {
            if (bar) {
                row.set(pos);
            }
            pos++;
        }
        pos += 9;
        put(row, "1011");     // add-on start guard
        put(row, "0011001");  // 1
        put(row, "01");       // delimiter
        put(row, "0010011");  // 2
        return row;
    }

    @Test
    public void decodesUpcEAndItsAddOn() throws Exception {
        Result result = new UpcEReader().decodeRow(0, upceWithAddOn(), null);

        assertEquals("01234565", result.getText());
        assertEquals(BarcodeFormat.UPC_E, result.getBarcodeFormat());
        assertEquals("12", result.getResultMetadata().get(ResultMetadataType.UPC_EAN_EXTENSION));
        assertEquals(12, result.getResultMetadata().get(ResultMetadataType.ISSUE_NUMBER));
        assertEquals(4, result.getResultPoints().length);
        assertEquals("012345000065", UpcEReader.convertToUpcA("01234565"));
    }

    @Test(expected = NotFoundException.class)
    public void anAddOnOfADisallowedLengthRejectsTheCode() throws Exception {
        new UpcEReader().decodeRow(0, upceWithAddOn(),
                Collections.singletonMap(DecodeHintType.ALLOWED_EAN_EXTENSIONS, new int[] {5}));
    }
}
