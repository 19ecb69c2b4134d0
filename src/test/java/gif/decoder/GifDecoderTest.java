package gif.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GifDecoderTest {

    // a 2x1 GIF: red then blue pixel, 2-colour global table, LZW codes clear, 0, 1, end
    private static final byte[] TWO_PIXELS = {
            'G', 'I', 'F', '8', '9', 'a', 2, 0, 1, 0, (byte) 0x80, 0, 0,
            (byte) 0xFF, 0, 0, 0, 0, (byte) 0xFF,
            0x2C, 0, 0, 0, 0, 2, 0, 1, 0, 0,
            2, 2, 0x44, 0x0A, 0,
            0x3B};

    private final List<Integer> frames = new ArrayList<>();

    private GifDecoder decoder(byte[] data) {
        return new GifDecoder(new ByteArrayInputStream(data), new Dispatcher2() {
            @Override
            public void onFrameParsed(boolean parseStatus, int frameIndex) {
                frames.add(frameIndex);
            }
        });
    }

    @Test
    public void decodesFramesAndReportsEachThenTheEnd() {
        GifDecoder decoder = decoder(TWO_PIXELS);

        assertEquals(-1, decoder.decodeAll());

        assertEquals(2, decoder.width);
        assertEquals(1, decoder.frameCount);
        assertEquals("[1, -1]", frames.toString());
        Bitmap frame = decoder.getFirstFrame();
        assertEquals(0xFFFF0000, frame.getPixel(0, 0));
        assertEquals(0xFF0000FF, frame.getPixel(1, 0));
    }

    @Test
    public void aStreamHandingOutOneByteAReadDecodesAsAWholeOne() {
        GifDecoder decoder = new GifDecoder(new FilterInputStream(new ByteArrayInputStream(TWO_PIXELS)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }
        }, new Dispatcher2() {
            @Override
            public void onFrameParsed(boolean parseStatus, int frameIndex) {
                frames.add(frameIndex);
            }
        });

        assertEquals(-1, decoder.decodeAll());

        assertEquals("[1, -1]", frames.toString());
        assertEquals(0xFF0000FF, decoder.getFirstFrame().getPixel(1, 0));
    }

    @Test
    public void aGifCutOffInsideItsImageDataIsAnError() {
        GifDecoder decoder = decoder(Arrays.copyOf(TWO_PIXELS, TWO_PIXELS.length - 3));

        assertEquals(1, decoder.decodeAll());
    }

    @Test
    public void aStreamWithoutTheGifSignatureIsAnError() {
        byte[] png = TWO_PIXELS.clone();
        png[0] = 'P';

        GifDecoder decoder = decoder(png);

        assertEquals(1, decoder.decodeAll());
        assertEquals("[-1]", frames.toString());
        assertNull(decoder.getFirstFrame());
    }
}
