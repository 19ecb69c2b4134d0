/*
 * Mutable record of a result code, message and key/value pair.
 */
package app.download;

public final class DownloadEvent {

    public int code;
    public String message;
    public String key;
    public String value;
}
