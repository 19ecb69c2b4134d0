/*
 * Wraps a native face detector from the "ae" library. load turns model bytes, given as arrays or
 * read from files, into a native handle kept in nativeDetector. detect either canonicalizes an
 * Android Image through Utils or takes a raw buffer, runs native detection and unpacks each
 * returned float array into a FaceInfo. The handle is released in finalize, so instances only come
 * from load.
 */
package sg.lorbenix.facesdk;

import android.graphics.Point;
import android.media.Image;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceDetector {

    static {
        // The native methods below resolve against this library, loaded once when the class is
        // initialised.
        System.loadLibrary("ae");
    }

    /**
     * Loads a native face detector from the given model data.
     */
    public static FaceDetector load(byte[] modelConfig, byte[] model, int maxWidth, boolean flipRgba) {
        FaceDetector detector = new FaceDetector();
        // The returned long is an opaque native handle used by every later detect call and by
        // release.
        detector.nativeDetector = loadDetector(
                modelConfig, model, maxWidth, flipRgba);
        return detector;
    }

    /**
     * Loads a native face detector from model data read from the given files.
     */
    public static FaceDetector load(File modelConfig, File model, int maxWidth, boolean flipRgba) throws IOException {
        // Both files are read fully into memory before the byte-array overload runs; read errors
        // surface as IOException.
        return load(
                fullyReadFileToBytes(modelConfig),
                fullyReadFileToBytes(model),
                maxWidth,
                flipRgba);
    }

    public List<FaceInfo> detect(Image image, boolean flipX, boolean flipY, int orientation) {
        // Canonicalizing may hand over the Image's own plane buffer or a newly copied direct
        // buffer; either way its format, size, dimensions and stride go to the buffer overload.
        Utils.CanonicalizedYuvImage canonicalizedYuvImage = Utils.canonicalizeImage(image);
        return detect(
                canonicalizedYuvImage.format,
                canonicalizedYuvImage.buffer,
                canonicalizedYuvImage.buffer_size,
                canonicalizedYuvImage.width,
                canonicalizedYuvImage.height,
                canonicalizedYuvImage.stride,
                flipX, flipY, orientation);
    }

    /**
     * Runs face detection on an image buffer described by its format, size, dimensions and row stride.
     *
     * @return the detected faces, or an empty list when none are found
     */
    public List<FaceInfo> detect(
            int format,
            ByteBuffer bytes,
            int bytes_len,
            int width,
            int height,
            int bytes_per_y_row,
            boolean flipX,
            boolean flipY,
            int orientation) {
        // Each row of faces describes one face as a flat float array.
        float[][] faces =
                detect(nativeDetector, format, bytes, bytes_len, width, height, bytes_per_y_row, flipX, flipY, orientation);
        // A null or empty native result becomes the shared immutable empty list.
        if (faces == null || faces.length == 0) {
            return Collections.emptyList();
        }
        List<FaceInfo> result = new ArrayList<>(faces.length);
        for (float[] face : faces) {
            FaceInfo face_info = new FaceInfo();
            int i = 0;
            // 106 landmark points, two floats each, followed by the box and the yaw/pitch/roll angles
            for (int l = 0; l < 106; l++) {
                // The int casts truncate landmark coordinates toward zero.
                face_info.landmarks[l] = new Point(
                        (int) face[i], (int) face[i + 1]);
                i += 2;
            }
            // After the 106 points i is 212, so the box reads indices 212 to 215 and yaw, pitch
            // and roll 216 to 218; each face array must hold at least 219 floats.
            face_info.box.left = (int) face[i++];
            face_info.box.top = (int) face[i++];
            face_info.box.right = (int) face[i++];
            face_info.box.bottom = (int) face[i++];
            face_info.yaw = face[i++];
            face_info.pitch = face[i++];
            face_info.roll = face[i++];
            result.add(face_info);
        }
        return result;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // A zero handle means there is nothing native to free.
        if (nativeDetector != 0) {
            releaseDetector(nativeDetector);
        }
    }

    private FaceDetector() {
    }

    private static byte[] fullyReadFileToBytes(File f) throws IOException {
        // The array is sized from the file length at call time; readFully throws EOFException if
        // the stream ends before the array is full.
        int size = (int) f.length();
        byte[] bytes = new byte[size];
        try (DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(f)))) {
            dis.readFully(bytes);
        }
        return bytes;
    }

    /**
     * Native handle from loadDetector; zero until load assigns it.
     */
    private long nativeDetector;

    private static native long loadDetector(
            byte[] modelConfig, byte[] model, int maxWidth, boolean flipRgba);

    private static native float[][] detect(
            long nativeDetector,
            int format,
            ByteBuffer bytes,
            int bytes_len,
            int width,
            int height,
            int bytes_per_y_row,
            boolean flipX,
            boolean flipY,
            int orientation);

    private static native void releaseDetector(long nativeFaceDetector);
}
