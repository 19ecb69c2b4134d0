package qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import app.util5.EventCallback;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeTaskTest {

    private int eventId;
    private Object eventData;

    private final EventCallback callback = new EventCallback() {
        @Override
        public void onEvent(int id, Object data) {
            eventId = id;
            eventData = data;
        }
    };

    @Test
    public void drawsAQrCodeThatReadsBackToTheContent() throws Exception {
        new QrCodeTask("HTTP://INVITE.EXAMPLE/4711", 200, callback).run();

        assertEquals(1, eventId);
        Bitmap bitmap = (Bitmap) eventData;
        assertEquals(200, bitmap.getWidth());
        int[] pixels = new int[200 * 200];
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)));
        assertEquals("HTTP://INVITE.EXAMPLE/4711", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void byteModeContentFailsWhileTheCharsetNameStaysHidden() {
        // the charset hint is a hidden string, "" here: text outside the alphanumeric set can't be encoded
        new QrCodeTask("https://invite.example/4711", 200, callback).run();

        assertEquals(2, eventId);
        assertNull(eventData);
    }
}
