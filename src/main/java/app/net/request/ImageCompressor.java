package app.net.request;

import android.graphics.Bitmap;

import app.session4.RoomBean;
import app.util5.EventCallback;
import request.ImageUploadApi;

/** Compresses pictures to JPEG and uploads them as the request's binary body (face check, room cover). */
public class ImageCompressor {

    public static byte[] compress(Bitmap bitmap) {
        return ImageUploadApi.bitmapToBytes(bitmap);
    }

    public static byte[] encode(Bitmap bitmap) {
        return compress(bitmap);
    }

    /** Uploads a room's cover picture. */
    public static class ImageUploadRequest extends ImageUploadApi.UploadRequest {
        public final Bitmap bitmap;

        public ImageUploadRequest(boolean enabled, Bitmap bitmap, byte[] image, EventCallback callback) {
            super(enabled, image, callback);
            this.bitmap = bitmap;
        }
    }

    /** Uploads the user's face picture for the face check. */
    public static class UploadFaceMessage extends ImageUploadApi.UploadRequest {
        public enum Type {
            FACE
        }

        public final RoomBean session;
        public final Bitmap face;
        public final Bitmap thumbnail;
        public final Type type;

        public UploadFaceMessage(boolean enabled, RoomBean session, Bitmap face, Bitmap thumbnail, byte[] image,
                                 Type type, EventCallback callback) {
            super(enabled, image, callback);
            this.session = session;
            this.face = face;
            this.thumbnail = thumbnail;
            this.type = type;
        }
    }
}
