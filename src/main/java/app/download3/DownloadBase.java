/*
 * Holds the target path, listener and last error text shared by download workers.
 */
package app.download3;

public abstract class DownloadBase {

    public String filePath;
    public DownloadListener2 listener;
    public String errorMessage;

    public interface DownloadListener2 {}
}
