/*
 * Callback reporting progress together with the total content length.
 */
package cloud.melsatia;

public interface ProgressListener {
    void onProgress(long progress, long contentLength);
}
