/*
 * Bundles the pieces used when the source is an InputStream and the result is a File. These are a
 * stream encoder, ErrorReporter as the result encoder, a decoder that always refuses InputStream
 * input, and a FileDecoderFactory for File-to-File decoding. Each instance creates its own encoder
 * and file decoder, while the refusing decoder is one static instance shared by all.
 */
package app.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import codec.StringDecoder;
import app.crypto.ErrorReporter;
import n3.b_2;
import app.transform.a_2;
import app.transform.d_2;
import app.transform.ResourceEncoder;
import w2.j_2;

public class FileResourceFactory implements b_2<InputStream, File> {

    /**
     * The nested class has a private constructor, so this static field holds its only instance.
     */
    public static final UnsupportedStreamDecoder errorDecoder;

    public final a_2<InputStream> streamEncoder;
    public final d_2<File, File> fileDecoder;

    static {
        errorDecoder = new UnsupportedStreamDecoder();
    }

    public FileResourceFactory() {
        streamEncoder = new StringDecoder();
        fileDecoder = new FileDecoderFactory();
    }

    @Override
    public a_2<InputStream> a() {
        return streamEncoder;
    }

    @Override
    public ResourceEncoder c() {
        return ErrorReporter.INSTANCE;
    }

    @Override
    public d_2<InputStream, File> d() {
        // Any caller that decodes from the InputStream source through this factory gets the Error
        // thrown by UnsupportedStreamDecoder.
        return errorDecoder;
    }

    @Override
    public d_2<File, File> e() {
        return fileDecoder;
    }

    public static class UnsupportedStreamDecoder implements d_2 {
        private UnsupportedStreamDecoder() {
        }

        @Override
        public j_2 a(Object model, int width, int height) throws IOException {
            InputStream stream = (InputStream) model;
            // Throws Error rather than IOException, so callers that catch only Exception will not
            // stop it.
            throw new Error("You cannot decode a File from an InputStream by default, try either #diskCacheStratey(DiskCacheStrategy.SOURCE) to avoid this call or #decoder(ResourceDecoder) to replace this Decoder");
        }

        @Override
        public String getId() {
            return "";
        }

    }


}
