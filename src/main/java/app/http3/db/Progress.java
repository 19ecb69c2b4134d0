package app.http3.db;

/** The saved state of one download: where it goes and how far it got. */
public class Progress {
    public String tag;
    public String url;
    public String folder;
    public String fileName;
    public String filePath;
    public long currentSize;
    public long totalSize;
    public int priority;
    public int status;

    public Progress(String tag, String url) {
        this.tag = tag;
        this.url = url;
    }
}
