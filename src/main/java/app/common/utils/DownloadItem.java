package app.common.utils;

/**
 * A downloadable effect of the live room (a filter or a sticker): its id, icon and file, whether it is
 * downloaded, and whether it is the selected one. Id 0 is the "none" item.
 */
public class DownloadItem {

    public int id;
    public String url = "";
    public String fileName = "";
    public String iconUrl = "";
    /** 0 while not downloaded. */
    public int downloadState;
    public int status;
    public boolean selected;

    @Override
    public String toString() {
        return "DownloadItem{id=" + id + ", url=" + url + ", fileName=" + fileName + "}";
    }
}
