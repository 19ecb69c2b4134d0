package sg.lorbenix.facesdk;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Wraps a native person segmentation handle of the same library as FaceDetector; it is freed in
 * finalize.
 */
public class SelfieMaskDetector {

    static {
        System.loadLibrary("ae");
    }

    /**
     * Loads a native mask detector from the model file.
     */
    public static SelfieMaskDetector load(File model) throws IOException {
        int size = (int) model.length();
        byte[] bytes = new byte[size];
        try (DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(model)))) {
            dis.readFully(bytes);
        }
        SelfieMaskDetector detector = new SelfieMaskDetector();
        detector.nativeDetector = loadDetector(bytes);
        return detector;
    }

    /**
     * Finds the person mask of an image buffer; null when the detector gives none.
     */
    public SelfieMask detect(int format, ByteBuffer bytes, int bytes_len, int width, int height,
                             int bytes_per_y_row, boolean swapUV, boolean startWithU, int orientation) {
        int[] size = new int[2];
        ByteBuffer mask = detect(nativeDetector, format, bytes, bytes_len, width, height,
                bytes_per_y_row, swapUV, startWithU, orientation, size);
        if (mask == null) {
            return null;
        }
        SelfieMask result = new SelfieMask();
        result.width = size[0];
        result.height = size[1];
        result.buffer = mask;
        return result;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (nativeDetector != 0) {
            releaseDetector(nativeDetector);
        }
    }

    private SelfieMaskDetector() {
    }

    private long nativeDetector;

    private static native long loadDetector(byte[] model);

    private static native ByteBuffer detect(long nativeDetector, int format, ByteBuffer bytes, int bytes_len,
                                            int width, int height, int bytes_per_y_row, boolean swapUV,
                                            boolean startWithU, int orientation, int[] size);

    private static native void releaseDetector(long nativeDetector);
}
