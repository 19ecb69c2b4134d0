package app.uri;

import android.net.Uri;

/**
 * A picked picture: its uri, its title, label and description, and the range (start and end position codes)
 * it was picked for.
 */
public class UriInfo {

    public Uri uri;
    public int startPos;
    public int endPos;
    public String title = "";
    public String label = "";
    public String description = "";

    public UriInfo() {
    }

    public UriInfo(Uri uri, int startPos, int endPos) {
        this.uri = uri;
        this.startPos = startPos;
        this.endPos = endPos;
    }

    public Uri getUri() {
        return uri;
    }
}
