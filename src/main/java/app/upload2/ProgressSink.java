package app.upload2;

import java.io.IOException;

import cloud.melsatia.ProgressListener;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

/** Passes an upload's bytes on and counts them, telling the listener after each write. */
public class ProgressSink extends ForwardingSink {
    public final long contentLength;
    public final ProgressListener listener;
    public long bytesWritten;

    public ProgressSink(Sink delegate, long contentLength, ProgressListener listener) {
        super(delegate);
        this.contentLength = contentLength;
        this.listener = listener;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        bytesWritten += byteCount;
        if (listener != null) {
            listener.onProgress(bytesWritten, contentLength);
        }
    }
}
