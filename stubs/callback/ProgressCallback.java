// Stand-in for the Tencent COS XML SDK (repackaged in the app), not served by the registry:
// the progress listener of a COS transfer.
package callback;

public interface ProgressCallback {
    void onProgress(long complete, long target);
}
