package sg.lorbenix.facesdk;

import java.nio.ByteBuffer;

/**
 * The person mask found by SelfieMaskDetector: one alpha byte per pixel, width by height.
 */
public class SelfieMask {
    public int width;
    public int height;
    public ByteBuffer buffer;
}
